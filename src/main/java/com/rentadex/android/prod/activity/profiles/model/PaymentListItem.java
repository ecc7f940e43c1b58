/*
 * Common type for payment-list entries, each reporting an integer kind code.
 */
package com.rentadex.android.prod.activity.profiles.model;

public interface PaymentListItem {
    int getType();
}
