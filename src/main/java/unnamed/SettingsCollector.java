package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads Settings.Global, System and Secure values listed in the "deviceSettings" config.
 */
public final class SettingsCollector {

    @Nullable
    public static JSONObject collectSettings(@NonNull Context context) {

        JSONObject settings = new JSONObject();
        try {
            ConfigEntry[] deviceSettingsConfig = Base64Encoder.getConfigEntries("deviceSettings");
            if (deviceSettingsConfig == null)
                return null;
            JSONArray entries = ConfigUtils.getJsonArrayConfig(deviceSettingsConfig, "settings");
            if (ValueUtils.isEmpty(entries))
                return settings;
            ContentResolver contentResolver = context.getContentResolver();
            if (null == contentResolver)
                return settings;
            readSettings(contentResolver, entries, settings);
        } catch (Throwable ignored) {
        }
        return settings;
    }

    public static void readSettings(
            @NonNull ContentResolver contentResolver,
            @NonNull JSONArray settings,
            @NonNull JSONObject collectedSettings
    ) {
        for (int i = 0; i < settings.length(); i++) {
            JSONObject config = settings.optJSONObject(i);
            if (config != null) {
                String name = config.optString("name");
                String scope = config.optString("scope");
                String type = config.optString("type");
                // An entry needs a name, a type of int, str, long or float, a scope of global,
                // system or secure, and a device match. Any other entry is skipped.
                if (!TextUtils.isEmpty(name)
                        && ("int".equals(type) || "str".equals(type) || "long".equals(type) || "float".equals(type))
                        && ("global".equals(scope) || "system".equals(scope) || "secure".equals(scope))
                        && JsonValues.matchesDevice(config)) {

                    Object value = null;
                    // "def" is parsed with the entry's type. If it is missing or mistyped, numeric
                    // reads default to -1, so an absent setting is recorded as -1 unless equals or
                    // notEquals filters it out.
                    Object def = JsonValues.getTypedValue(config, "def", type);
                    try {
                        if ("global".equals(scope)) {
                            switch (type) {
                                case "int":
                                    value = Settings.Global.getInt(contentResolver, name, def instanceof Integer ? (Integer) def : -1);
                                    break;
                                case "str":
                                    value = Settings.Global.getString(contentResolver, name);
                                    // A string setting falls back to "def" only when that is a
                                    // string. Otherwise value stays null and nothing is stored.
                                    if (value == null && def instanceof String)
                                        value = def;
                                    break;
                                case "long":
                                    value = Settings.Global.getLong(contentResolver, name, JsonValues.toLong(def));
                                    break;
                                case "float":
                                    value = Settings.Global.getFloat(contentResolver, name, def instanceof Float ? (Float) def : -1);
                                    break;
                            }
                        } else if ("system".equals(scope)) {
                            switch (type) {
                                case "int":
                                    value = Settings.System.getInt(contentResolver, name, def instanceof Integer ? (Integer) def : -1);
                                    break;
                                case "str":
                                    value = Settings.System.getString(contentResolver, name);
                                    if (value == null && def instanceof String)
                                        value = def;
                                    break;
                                case "long":
                                    value = Settings.System.getLong(contentResolver, name, JsonValues.toLong(def));
                                    break;
                                case "float":
                                    value = Settings.System.getFloat(contentResolver, name, def instanceof Float ? (Float) def : -1);
                                    break;
                            }
                        } else if ("secure".equals(scope)) {
                            switch (type) {
                                case "int":
                                    value = Settings.Secure.getInt(contentResolver, name, def instanceof Integer ? (Integer) def : -1);
                                    break;
                                case "str":
                                    value = Settings.Secure.getString(contentResolver, name);
                                    if (value == null && def instanceof String)
                                        value = def;
                                    break;
                                case "long":
                                    value = Settings.Secure.getLong(contentResolver, name, JsonValues.toLong(def));
                                    break;
                                case "float":
                                    value = Settings.Secure.getFloat(contentResolver, name, def instanceof Float ? (Float) def : -1);
                                    break;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // A read that threw leaves value null, which putFilteredValue ignores, so
                    // failed settings are omitted instead of reported. The output key is config
                    // "key" when present, else the setting name.
                    JsonValues.putFilteredValue(name, value, type, null, config, collectedSettings);
                }
            }
        }
    }
}
