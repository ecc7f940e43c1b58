/*
 * Common type for profile entries, each reporting an integer kind code.
 */
package com.rentadex.android.prod.activity.profiles.model;

public interface ProfileItem {
    int getType();
}
