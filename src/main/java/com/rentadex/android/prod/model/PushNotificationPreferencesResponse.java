/*
 * Keeps a fixed array of three named on/off push notification preferences, all starting enabled.
 * setValue and getValue reach one entry by name through the same linear lookup, and toString
 * prints the whole set one entry per line.
 */
package com.rentadex.android.prod.model;

public class PushNotificationPreferencesResponse extends RentaDexResponse {

    private PushNotificationPreference[] push_notification_preferences;

    public PushNotificationPreferencesResponse() {
        // The array size and its entries are fixed here, so only these three names can ever be
        // found by findPreference.
        push_notification_preferences = new PushNotificationPreference[3];
        push_notification_preferences[0] = new PushNotificationPreference("marketing_notifications_enabled", true);
        push_notification_preferences[1] = new PushNotificationPreference("hotel_review_notifications_enabled", true);
        push_notification_preferences[2] = new PushNotificationPreference("credits_notifications_enabled", true);
    }

    public PushNotificationPreference[] getPushNotificationPreferences() {
        return push_notification_preferences;
    }

    public void setValue(String name, boolean value) {
        // findPreference returns null for a name not in the array, so this and getValue throw
        // NullPointerException on an unknown or misspelled name.
        PushNotificationPreference currentPreference = findPreference(name);
        currentPreference.setValue(value);
    }

    public boolean getValue(String name) {
        PushNotificationPreference currentPreference = findPreference(name);
        return currentPreference.getValue();
    }

    private PushNotificationPreference findPreference(String name) {
        // Scans in array order and returns the first entry whose name equals the argument exactly.
        for (int i = 0; i < push_notification_preferences.length; i++)
        {
            if(push_notification_preferences[i].getName().equals(name))
                return push_notification_preferences[i];
        }
        return null;
    }

    @Override
    public String toString() {
        // Appends one "name = value" line per entry, each ending in a newline, e.g.
        // "credits_notifications_enabled = true\n".
        String toReturn = "";
        for(PushNotificationPreference pnp : push_notification_preferences) {
            toReturn += pnp.getName() + " = " + pnp.getValue() +"\n";
        }
        return toReturn;
    }
}
