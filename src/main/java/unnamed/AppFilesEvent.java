/*
 * Event of type "app/files" whose payload callers fill through the public data field, with the
 * timestamp taken at construction. Every read goes through getEventDataJSON, which reparses the
 * payload's text so callers get a separate object and not the live field. toJSON and
 * toCacheableJSON give the same envelope, {"type":"app/files","data":…}.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppFilesEvent implements IForterCacheableEvent {
    public final JSONObject data;
    public final long timestamp = System.currentTimeMillis();

    public AppFilesEvent() {
        this.data = new JSONObject();
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            // Parsing the text again builds a new object, so changes to the returned JSON never
            // reach data.
            jSONObject = new JSONObject(this.data.toString());
            return jSONObject;
        } catch (JSONException e) {
            // When parsing fails, the error is reported and null is returned.
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/files", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/files";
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
            // A null payload leaves the "data" key out, because JSONObject.put with a null value
            // removes the key.
            jSONObject.put("data", getEventDataJSON());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }
}
