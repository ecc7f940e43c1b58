/*
 * Holds the remote feature list parsed from a JSON array and looks up single features as
 * FeatureInfo. The string constructor parses the array and sets status from the
 * "globalConfiguration" feature. getFeature finds the matching object through findFeature and
 * copies its type, priority and key overrides. The SDK configuration fields and the enabled flag
 * are plain holders that callers set.
 */
package unnamed;

import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeatureConfig {
    public boolean enabled;
    public JSONArray features;
    public ForterSDKConfiguration defaultConfig = null;
    public ForterSDKConfiguration customConfig = null;
    /**
     * Stays 4 when the no-argument constructor is used or when the string constructor's parsing
     * throws.
     */
    public int status = 4;

    public FeatureConfig() {
        this.features = null;
        this.enabled = false;
    }

    public final FeatureInfo getFeature(String featureName) {
        JSONArray jSONArray = this.features;
        // With no parsed features, every lookup returns null.
        if (jSONArray == null) {
            return null;
        }
        JSONObject featureJson = ConfigUtils.findFeature(featureName, jSONArray);
        if (featureJson == null) {
            return null;
        }
        FeatureInfo featureInfo = new FeatureInfo();
        featureInfo.featureType = null;
        featureInfo.priority = null;
        featureInfo.keys = null;
        try {
            // The value is discarded; if "featureName" is missing this throws and leaves all three
            // fields null.
            featureJson.getString("featureName");
            featureInfo.featureType = featureJson.getString("featureType");
            featureInfo.priority = featureJson.getString("priority");
            featureInfo.keys = ConfigUtils.toConfigEntries(featureJson.getJSONObject("keysOverride"));
            return featureInfo;
        } catch (Throwable unused) {
            // Returns a partly filled object: fields read before the failing key keep their
            // values. For example, a missing "keysOverride" leaves keys null but sets type and
            // priority.
            return featureInfo;
        }
    }

    public FeatureConfig(String featuresJson) {
        this.features = null;
        this.enabled = false;
        try {
            // An invalid array leaves features null and status at 4.
            this.features = new JSONArray(featuresJson);
            FeatureInfo feature = getFeature("globalConfiguration");
            // 3: no global entry, 1: supported priority, 2: unsupported priority
            this.status = feature == null ? 3 : ConfigUtils.isSupportedVersion(feature.priority) ? 1 : 2;
        } catch (Throwable unused) {
        }
    }
}
