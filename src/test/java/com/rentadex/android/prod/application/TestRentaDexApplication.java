package com.rentadex.android.prod.application;

import android.Manifest;
import android.provider.Settings;

import com.rentadex.android.prod.api.RentaDexClient;
import com.squareup.picasso.Picasso;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The host's part of an install: Robolectric loads this class (by its "Test" name) in place of the
 * manifest's RentaDexApplication and grants the normal permissions the manifest asks for, as the
 * system does when the app is installed, and gives the device its ANDROID_ID as every device has one.
 * Robolectric creates each test's application in the same process, where a device starts a new
 * process: the process-wide instances that onCreate sets up (Segment's and Picasso's singletons, the
 * RentaDexClient) start empty again, as in a new process. Everything else is the program's own
 * RentaDexApplication.
 */
public class TestRentaDexApplication extends RentaDexApplication {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6e7f");
        try {
            staticField(com.segment.analytics.Analytics.class, "singleton").set(null, null);
            ((List<?>) staticField(com.segment.analytics.Analytics.class, "INSTANCES").get(null)).clear();
            staticField(Picasso.class, "singleton").set(null, null);
            staticField(RentaDexClient.class, "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
