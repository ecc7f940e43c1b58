/*
 * Common contract for customer support list entries, each reporting an integer item type.
 */
package com.rentadex.android.prod.activity.preferences.customer_support.models;

public interface CustomerSupportItem {

    int getItemType();
}
