package com.rentadex.android.prod.application;

import android.Manifest;
import android.provider.Settings;

import org.robolectric.Shadows;

/**
 * The host's part of an install: Robolectric loads this class (by its "Test" name) in place of the
 * manifest's RentaDexApplication and grants the normal permissions the manifest asks for, as the
 * system does when the app is installed, and gives the device its ANDROID_ID (a random 64-bit hex
 * number, as the system sets it at first boot; Robolectric leaves it unset); everything else is the program's own RentaDexApplication.
 */
public class TestRentaDexApplication extends RentaDexApplication {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new java.security.SecureRandom().nextLong()));
        }
        super.onCreate();
    }
}
