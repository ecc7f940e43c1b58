/*
 * Splits a feature entry's key overrides into excluded and included names by version support, and
 * answers whether a key may be written. Only entries of type "event" contribute keys. A null entry
 * allows every key.
 */
package unnamed;

import java.util.ArrayList;

public final class EventFilter {
    public final ArrayList<String> excludedKeys = new ArrayList<>();
    public final ArrayList<String> includedKeys = new ArrayList<>();

    public EventFilter(FeatureInfo featureInfo) {
        if (featureInfo != null && featureInfo.featureType.equalsIgnoreCase("event")) {
            for (ConfigEntry configEntry : featureInfo.keys) {
                (ConfigUtils.isSupportedVersion(configEntry.value) ? includedKeys : excludedKeys).add(configEntry.key);
            }
        }
    }

    /**
     * Any key not explicitly excluded is allowed, including keys the config never mentions.
     */
    public final boolean isAllowed(String key) {
        return !excludedKeys.contains(key);
    }
}
