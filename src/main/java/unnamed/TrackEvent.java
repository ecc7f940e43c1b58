/*
 * Builds the "app/track" event from a track type and optional info, given either as text or as
 * JSON. Fields are filtered by the key overrides of the "app/track" feature entry, and an
 * unsupported priority gives an empty payload. For the ACCOUNT_ID_ADDED type the payload also
 * carries every stored account ID from AccountIds. toJSON wraps the data with the type.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;
import com.forter.mobile.fortersdk.models.TrackType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackEvent implements IForterEvent {
    public long timestamp;
    /**
     * Only one of the text or JSON info is written; if both or neither are set, "trackInfo" is
     * left out.
     */
    public String trackInfoText = null;
    public JSONObject trackInfoJson = null;
    public TrackType trackType = null;

    /**
     * The timestamp is read from the clock at construction.
     */
    public TrackEvent(TrackType trackType) {
        this.timestamp = System.currentTimeMillis();
        this.trackType = trackType;
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = new JSONObject();
        try {
            FeatureInfo featureInfo = ConfigStore.findFeatureInfo("app/track");
            ArrayList excludedKeys = new ArrayList();
            ArrayList includedKeys = new ArrayList();
            if (featureInfo != null && featureInfo.featureType.equalsIgnoreCase("event")) {
                for (ConfigEntry configEntry : featureInfo.keys) {
                    boolean isSupportedVersion = ConfigUtils.isSupportedVersion(configEntry.value);
                    String key = configEntry.key;
                    if (isSupportedVersion) {
                        includedKeys.add(key);
                    } else {
                        excludedKeys.add(key);
                    }
                }
            }
            if (featureInfo != null && featureInfo.hasUnsupportedPriority()) {
                return jSONObject;
            }
            if (!excludedKeys.contains("trackInfo")) {
                // Example: text "x" with null JSON gives "trackInfo":"x", while setting both gives
                // no key at all.
                if (trackInfoJson != null && trackInfoText == null) {
                    jSONObject.put("trackInfo", trackInfoJson);
                } else if (trackInfoJson == null && trackInfoText != null) {
                    jSONObject.put("trackInfo", trackInfoText);
                }
            }
            if (!excludedKeys.contains("trackType")) {
                jSONObject.put("trackType", this.trackType);
            }
            // Needs both the key to be allowed and the account-ID type. The IDs are read when the
            // event is serialized, not when it is constructed.
            if (!excludedKeys.contains("unique_ids") && this.trackType == TrackType.ACCOUNT_ID_ADDED) {
                jSONObject.put("unique_ids", AccountIds.getAllIds());
                return jSONObject;
            }
        } catch (Throwable unused) {
        }
        return jSONObject;
    }

    @Override
    public final String getEventType() {
        return "app/track";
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

    /**
     * Text-info variant; it nulls the JSON info so the text branch is taken.
     */
    public TrackEvent(TrackType trackType, String trackInfoText) {
        this.timestamp = System.currentTimeMillis();
        this.trackType = trackType;
        this.trackInfoText = trackInfoText;
        this.trackInfoJson = null;
    }

    /**
     * Leaves the timestamp at 0 and the type and info fields null.
     */
    public TrackEvent() {
    }
}
