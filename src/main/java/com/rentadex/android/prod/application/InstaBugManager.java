/*
 * Declares setup from an application and key, and setting the user email.
 */
package com.rentadex.android.prod.application;

public interface InstaBugManager {
    void initialize(final RentaDexApplication application, final String key);
    void setUserEmail(final String email);
}
