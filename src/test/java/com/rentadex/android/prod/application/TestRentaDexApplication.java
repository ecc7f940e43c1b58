package com.rentadex.android.prod.application;

import android.Manifest;
import android.provider.Settings;

import org.robolectric.Shadows;

/**
 * The host's part of an install: Robolectric loads this class (by its "Test" name) in place of the
 * manifest's RentaDexApplication, grants the normal permissions the manifest asks for and gives the
 * device its ANDROID_ID, as the system does when the app is installed; everything else is the
 * program's own RentaDexApplication.
 */
public class TestRentaDexApplication extends RentaDexApplication {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new java.security.SecureRandom().nextLong()));
        super.onCreate();
    }
}
