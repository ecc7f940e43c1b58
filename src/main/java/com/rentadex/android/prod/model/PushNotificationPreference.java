package com.rentadex.android.prod.model;

/**
 * One push notification preference of PushNotificationPreferencesResponse: its server-side key
 * name and whether it is enabled.
 */
public class PushNotificationPreference {

    private String name;

    private boolean value;

    public PushNotificationPreference(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
