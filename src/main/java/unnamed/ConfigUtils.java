/*
 * Reads remote configuration held as JSON and as ConfigEntry arrays. applyRemoteOverrides takes
 * the "globalConfiguration" feature from a JSON array and applies its key/value pairs to a new
 * ForterSDKConfiguration. The lookup helpers find a feature by name or an entry by key.
 * getConfigValue also requires the feature's priority to be at least 500. Failures do not
 * propagate: parse and override errors go to the client proxy's sendError, lookups swallow
 * exceptions, and the callers get null or the configuration they passed in.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigUtils {
    /**
     * Returns currentConfig unchanged when the feature or its overrides are missing or empty.
     * Otherwise it returns a new configuration built from currentConfig with each override key (as
     * a ConfigKey name) set to its string value.
     */
    public static ForterSDKConfiguration applyRemoteOverrides(ForterSDKConfiguration currentConfig,  final JSONArray configuration) {
        try {
            JSONObject globalConfig = findFeature("globalConfiguration", configuration);
            if (globalConfig == null)
                return currentConfig;
            // getJSONObject throws when "keysOverride" is absent or is not an object, so that case
            // goes to the catch below and still ends by returning currentConfig.
            JSONObject keysOverride = globalConfig.getJSONObject("keysOverride");
            if (keysOverride == null || !keysOverride.keys().hasNext())
                return currentConfig;
            // perform override
            ForterSDKConfiguration newConfiguration = new ForterSDKConfiguration(currentConfig);
            Iterator<String> iter = keysOverride.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = keysOverride.getString(key);
                if (key == null || value == null)
                    continue;
                new StringBuilder().append("Overriding configuration value: ").append(key).append(" with ");
                newConfiguration.setConfigurationValue(ConfigKey.valueOf(key), value);
            }
            return newConfiguration;
        } catch (Throwable ex) {
            ForterClientProxy.getInstance().sendError("RTConfigurationUtils::processSDKConfigurationArray got exception", ex.getMessage());
        }
        // Any exception part-way through the loop discards newConfiguration, including overrides
        // already set, so overrides are applied all or nothing.
        return currentConfig;
    }

    public static JSONObject getJsonObjectConfig(ConfigEntry[] entries, String configName) {
        return parseConfigJson(entries, configName, JSONObject.class);
    }

    public static JSONArray getJsonArrayConfig(ConfigEntry[] entries, String configName) {
        return parseConfigJson(entries, configName, JSONArray.class);
    }

    /**
     * Only JSONObject and JSONArray are supported as target types; any other class yields null. A
     * missing entry also yields null, and so does text that fails to parse, which is additionally
     * reported with the key in the message.
     */
    public static <T> T parseConfigJson(ConfigEntry[] entries, String key, Class<T> clazz) {
        ConfigEntry configEntry = findConfigEntry(entries, key);
        if (configEntry != null) {
            String curConfig = configEntry.value;
            try {
                if (JSONObject.class == clazz) {
                    return clazz.cast(new JSONObject(curConfig));
                } else if (JSONArray.class == clazz) {
                    return clazz.cast(new JSONArray(curConfig));
                } else {
                    return null;
                }
            } catch (JSONException e) {
                ForterClientProxy.getInstance().sendError("Failed parsing " + key + " config JSON", e.toString());
            }
        }
        return null;
    }

    /**
     * Returns the entry's value only when the feature exists and its priority string passes
     * isSupportedVersion. For example, priority "480" yields null even if the key is present.
     */
    public static String getConfigValue(FeatureConfig featureConfig, String featureName, String configName) {
        FeatureInfo config = featureConfig.getFeature(featureName);
        if (config != null && isSupportedVersion(config.priority)) {
            ConfigEntry configEntry = findConfigEntry(config.keys, configName);
            if (configEntry != null) {
                return configEntry.value;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first element whose featureName matches. An element that is not
     * an object or lacks "featureName" throws, which ends the whole scan with null, so later
     * matching elements are not reached.
     */
    public static JSONObject findFeature(String featureName, final JSONArray configuration) {
        try {
            for (int i = 0; i < configuration.length(); i++) {
                JSONObject jsonObject = configuration.getJSONObject(i);
                if (jsonObject.getString("featureName").equals(featureName))
                    return jsonObject;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns the first entry whose key equals the given key, or null. An entry with a null key
     * throws inside the loop, and that exception is swallowed, so the method returns null.
     */
    public static ConfigEntry findConfigEntry(ConfigEntry[] configuration, String key) {
        try {
            if (!ValueUtils.isEmpty(configuration)) {
                for (ConfigEntry entry : configuration) {
                    if (entry.key.equals(key)) {
                        return entry;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Numeric threshold check: "500" and "731" pass, "499" fails. A null or non-numeric string
     * makes parseInt throw NumberFormatException, which gives false.
     */
    public static boolean isSupportedVersion(String versionStr) {
        try {
            return Integer.parseInt(versionStr) >= 500;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Converts a flat JSON object into entries in the object's key iteration order. A null or
     * empty object gives a zero-length array, and any exception gives that same empty array rather
     * than a partial result.
     */
    public static ConfigEntry[] toConfigEntries(JSONObject keysOverride) {
        ConfigEntry[] configEntries = new ConfigEntry[0];
        if (keysOverride == null || !keysOverride.keys().hasNext()) {
            return configEntries;
        }
        try {
            ArrayList<ConfigEntry> entries = new ArrayList<>();
            Iterator<String> iter = keysOverride.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = keysOverride.getString(key);
                if (key == null || value == null)
                    continue;
                ConfigEntry entry = new ConfigEntry();
                entry.key = key;
                entry.value = value;
                entries.add(entry);
            }
            // Because configEntries has length zero, toArray allocates a new array sized to the
            // list.
            return entries.toArray(configEntries);
        } catch (Exception ignored) {
        }
        return configEntries;
    }
}
