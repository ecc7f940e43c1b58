/*
 * Implements InstaBugManager with empty bodies, so initializing with a key and setting a user
 * email have no effect.
 */
package com.rentadex.android.prod;

import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.InstaBugManager;

public class RealInstaBugManager implements InstaBugManager {
    @Override
    public void initialize(RentaDexApplication app, String instaBugKey) {
        // no-op
    }

    @Override
    public void setUserEmail(String email) {
        // no-op
    }
}
