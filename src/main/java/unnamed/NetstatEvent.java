/*
 * Event of type "app/netstat" with a JSON payload and a timestamp set by the caller.
 * getEventDataJSON returns a reparsed copy, or reports the error and returns null if parsing
 * fails. toJSON and toCacheableJSON both produce the {"type","data"} envelope.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetstatEvent implements IForterCacheableEvent {
    /**
     * Must be assigned before any serialization, since its text is reparsed.
     */
    public JSONObject data;
    public long timestamp;

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            // A new parse keeps callers from changing the stored payload.
            jSONObject = new JSONObject(this.data.toString());
            return jSONObject;
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/netstat", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/netstat";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONObject toCacheableJSON() {
        return toJSON();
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
