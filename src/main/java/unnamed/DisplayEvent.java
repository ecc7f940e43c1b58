/*
 * Event of type "app/display" carrying a JSON payload and a timestamp, both set directly on public
 * fields by the caller. getEventDataJSON hands out a reparsed copy of the payload. toJSON and
 * toCacheableJSON produce the same {"type","data"} envelope, so the cached form keeps every field.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisplayEvent implements IForterCacheableEvent {
    /**
     * The caller sets this before serializing, since getEventDataJSON reads it through toString().
     */
    public JSONObject eventData;
    /**
     * Stays 0 unless the caller assigns it.
     */
    public long timestamp;

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.eventData.toString());
            return jSONObject;
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/display", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/display";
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
