/*
 * Models a cacheable event of type "app/active" that records its creation time and carries a JSON
 * data object. toJSON wraps the type and a copy of the data. toCacheableJSON takes another copy
 * and strips eleven keys from it. Both work on copies made by getEventDataJSON, so neither changes
 * the stored eventData.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppActiveEvent implements IForterCacheableEvent {
    /**
     * Wall-clock milliseconds, captured once in the constructor.
     */
    public final long timestamp;
    public final JSONObject eventData;

    @Override
    public final String getEventType() {
        return "app/active";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONObject toJSON() {
        // A JSONException leaves this object partly filled rather than failing. A null data copy
        // passed to put removes the key, so "data" is then absent.
        JSONObject json = new JSONObject();
        try {
            json.put("type", getEventType());
            json.put("data", getEventDataJSON());
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject json;
        try {
            // Re-parsing the serialized text gives an independent copy, so callers may edit the
            // result without touching eventData.
            json = new JSONObject(this.eventData.toString());
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event " + getEventType(), e.toString());
            // After the error is reported through the client proxy, callers receive null instead
            // of a data object.
            json = null;
        }
        return json;
    }

    @Override
    public final JSONObject toCacheableJSON() {
        JSONObject eventDataJSON = getEventDataJSON();
        // Removing a key that is absent does nothing, so data lacking some of these fields passes
        // through unchanged.
        eventDataJSON.remove("networkType");
        eventDataJSON.remove("deviceUptime");
        eventDataJSON.remove("deviceSleepTime");
        eventDataJSON.remove("deviceFirstBoot");
        eventDataJSON.remove("userFormatLocalTime");
        eventDataJSON.remove("normalizedLocalTime");
        eventDataJSON.remove("displayResolution");
        eventDataJSON.remove("availableStorageCapacity");
        eventDataJSON.remove("availableExtStorageCapacity");
        eventDataJSON.remove("isFirstRun");
        eventDataJSON.remove("bat");
        return eventDataJSON;
    }

    public AppActiveEvent() {
        this.timestamp = System.currentTimeMillis();
        this.eventData = new JSONObject();
    }
}
