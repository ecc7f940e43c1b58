/*
 * Builds the "app/location" event. appendGeneralProperties fills the payload with a count of
 * mock-location apps, the device location mode and a fixed placeholder, writing each only if the
 * given filter allows its key. The timestamp is fixed at construction. getEventDataJSON returns a
 * reparsed copy of the payload, toJSON wraps it with the type, and the class does not implement
 * the cacheable interface.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationEvent implements IForterEvent {
    public final long timestamp;
    /**
     * Filled only by appendGeneralProperties; until then the event carries an empty object.
     */
    public final JSONObject data = new JSONObject();

    public LocationEvent() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Calling this again overwrites the same keys, because put replaces existing values.
     */
    public final void appendGeneralProperties(Context context, EventFilter eventFilter) {
        try {
            boolean isAllowed = eventFilter.isAllowed("mockLocationAppsCount");
            JSONObject jSONObject = this.data;
            if (isAllowed) {
                // Stored as a string, so a count of 2 becomes "2" and not a JSON number.
                jSONObject.put("mockLocationAppsCount", Integer.toString(AppUtils.countMockLocationApps(context)));
            }
            if (eventFilter.isAllowed("locationAccuracy")) {
                // This default is kept when the setting is missing or holds a value outside the
                // four known modes.
                String locationAccuracy = "LOCATION_MODE_FAILED";
                try {
                    // Throws SettingNotFoundException when the setting is absent, and the default
                    // is then kept.
                    int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                        locationAccuracy = "LOCATION_MODE_OFF";
                    } else if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                        locationAccuracy = "LOCATION_MODE_SENSORS_ONLY";
                    } else if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                        locationAccuracy = "LOCATION_MODE_BATTERY_SAVING";
                    } else if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        locationAccuracy = "LOCATION_MODE_HIGH_ACCURACY";
                    }
                } catch (Settings.SettingNotFoundException unused) {
                }
                jSONObject.put("locationAccuracy", locationAccuracy);
            }
            if (eventFilter.isAllowed("isMockedLocationAllowed")) {
                // When allowed, this is always the literal "N/A".
                jSONObject.put("isMockedLocationAllowed", "N/A");
            }
        } catch (Throwable th) {
            // Keys written before a failure stay in the payload.
            ForterClientProxy.getInstance().sendError("Failed generating event app/location's general properties", th.toString());
        }
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.data.toString());
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/location", e.toString());
        }
        // Null when reparsing fails, after the error has been reported.
        return jSONObject;
    }

    @Override
    public final String getEventType() {
        return "app/location";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", getEventType());
            jSONObject.put("data", getEventDataJSON());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }
}
