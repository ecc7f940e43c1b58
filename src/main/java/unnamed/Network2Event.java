/*
 * Event of type "app/network2" whose payload is filled through the public data field, with the
 * timestamp supplied by the caller. toJSON sends the full payload wrapped with its type.
 * toCacheableJSON returns the bare payload with Wi-Fi frequency, link speed, signal, scan and
 * configured-network details removed, along with the DHCP lease duration and traffic statistics.
 * Both read a reparsed copy, so trimming for the cache never touches data.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class Network2Event implements IForterCacheableEvent {
    public final JSONObject data = new JSONObject();
    public final long timestamp;

    public Network2Event(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.data.toString());
            return jSONObject;
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError("Failed converting to JSON event app/network2", e.toString());
            return jSONObject;
        }
    }

    @Override
    public final String getEventType() {
        return "app/network2";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    // Strips volatile Wi-Fi and traffic details before the event is cached.
    @Override
    public final JSONObject toCacheableJSON() {
        // Works on a copy, so the removals leave the payload that toJSON sends unchanged.
        JSONObject eventDataJSON = getEventDataJSON();
        JSONObject wifi = eventDataJSON.optJSONObject("wifi");
        // Without a "wifi" object, all Wi-Fi trimming is skipped; remove() on a missing key does
        // nothing.
        if (wifi != null) {
            wifi.remove("freq");
            wifi.remove("linkSpeed");
            wifi.remove("signalLevel");
            wifi.remove("scanResults");
            wifi.remove("confNets");
            JSONObject dhcp = wifi.optJSONObject("dhcp");
            if (dhcp != null) {
                dhcp.remove("leaseDur");
            }
        }
        eventDataJSON.remove("trafficStats");
        // Unlike toJSON, the result has no "type" wrapper.
        return eventDataJSON;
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
