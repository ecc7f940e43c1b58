/*
 * Event of type "app/network" with a payload filled through the final data field and a timestamp
 * passed to the constructor. getEventDataJSON reparses the payload into a separate object. toJSON
 * wraps that copy with the type, and toCacheableJSON returns the copy alone, keeping every field.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkEvent implements IForterCacheableEvent {
    public final JSONObject data = new JSONObject();
    public final long timestamp;

    /**
     * The timestamp comes from the caller; the clock is not read here.
     */
    public NetworkEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.data.toString());
            return jSONObject;
        } catch (JSONException e) {
            // Reports the failure and returns null, so the envelope then has no "data" key.
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/network", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/network";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONObject toCacheableJSON() {
        return getEventDataJSON();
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
