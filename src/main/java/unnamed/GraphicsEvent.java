/*
 * Event of type "app/graphics" carrying a JSON payload and a timestamp that the caller fills in.
 * Serialization goes through getEventDataJSON, which reparses the payload into a new object. The
 * cacheable form is identical to the full envelope.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphicsEvent implements IForterCacheableEvent {
    /**
     * Null until assigned. It must be set before serializing, because its text is reparsed.
     */
    public JSONObject data;
    /**
     * Stays 0 unless assigned, since the no-argument constructor sets nothing.
     */
    public long timestamp;

    public GraphicsEvent() {
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.data.toString());
            return jSONObject;
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/graphics", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/graphics";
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
