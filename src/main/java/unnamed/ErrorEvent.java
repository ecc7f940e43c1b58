/*
 * Builds the data for an "error" event from a message and a detail string, filtered by the remote
 * feature entry named "error". The entry's keys are split by whether their version value is
 * supported, and any unsupported key is dropped from the output. An unsupported priority on the
 * entry suppresses both fields. toJSON wraps the result with the type, and the class does not
 * implement the cacheable interface.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorEvent implements IForterEvent {
    public long timestamp;
    public String message = null;
    public String data = null;

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = new JSONObject();
        try {
            // When the lookup gives null, no key is excluded and the priority check is skipped, so
            // both fields are written.
            FeatureInfo featureInfo = ConfigStore.findFeatureInfo("error");
            ArrayList excludedKeys = new ArrayList();
            ArrayList includedKeys = new ArrayList();
            // Only entries of type "event" contribute key overrides. Entries of other types still
            // go through the priority check below.
            if (featureInfo != null && featureInfo.featureType.equalsIgnoreCase("event")) {
                for (ConfigEntry configEntry : featureInfo.keys) {
                    // Example: with keys {msg: supported, data: unsupported}, only "msg" is
                    // written to the output.
                    boolean isSupportedVersion = ConfigUtils.isSupportedVersion(configEntry.value);
                    String key = configEntry.key;
                    if (isSupportedVersion) {
                        includedKeys.add(key);
                    } else {
                        excludedKeys.add(key);
                    }
                }
            }
            // An unsupported priority returns the empty object, dropping the whole payload
            // whatever the keys say.
            if (featureInfo != null && featureInfo.hasUnsupportedPriority()) {
                return jSONObject;
            }
            if (!excludedKeys.contains("msg")) {
                jSONObject.put("msg", this.message);
            }
            if (!excludedKeys.contains("data")) {
                jSONObject.put("data", this.data);
            }
        } catch (Throwable unused) {
        }
        // Any exception above, including one from the config lookup, returns whatever was added
        // before it.
        return jSONObject;
    }

    @Override
    public final String getEventType() {
        return "error";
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
