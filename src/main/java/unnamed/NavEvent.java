/*
 * Builds a navigation event whose type is "nav/" followed by the page name, so pageName "cart"
 * gives "nav/cart". Page fields are copied into the payload unless the feature entry of that same
 * name excludes them. An unsupported priority on that entry skips them all. Unlike the other event
 * builders here, getEventDataJSON writes into and returns the instance's own data object, not a
 * new one.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavEvent implements IForterEvent {
    /**
     * The page fields are public values read at serialization time. A null field removes its key,
     * because put with null removes it.
     */
    public String other;
    public String pageCategory;
    public String pageId;
    public String pageTitle;
    public final JSONObject data = new JSONObject();
    public String pageName = null;
    public final long timestamp = System.currentTimeMillis();

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject jSONObject = this.data;
        try {
            // Looked up per page, so each page name can have its own overrides. A null pageName
            // gives "nav/null".
            FeatureInfo featureInfo = ConfigStore.findFeatureInfo("nav/" + this.pageName);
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
                // Returns the live data object, so anything put into it earlier is still there.
                return jSONObject;
            }
            if (!excludedKeys.contains("pageTitle")) {
                jSONObject.put("pageTitle", this.pageTitle);
            }
            if (!excludedKeys.contains("pageID")) {
                // The output key is "pageID" with a capital ID, and the exclusion check uses that
                // same spelling.
                jSONObject.put("pageID", this.pageId);
            }
            if (!excludedKeys.contains("pageCategory")) {
                jSONObject.put("pageCategory", this.pageCategory);
            }
            if (!excludedKeys.contains("other")) {
                jSONObject.put("other", this.other);
            }
        } catch (Exception unused) {
        }
        return jSONObject;
    }

    @Override
    public final String getEventType() {
        // Only the prefix; toJSON builds the full type from pageName and does not call this.
        return "nav/";
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", "nav/" + this.pageName);
            jSONObject.put("data", getEventDataJSON());
        } catch (JSONException unused) {
        }
        return jSONObject;
    }
}
