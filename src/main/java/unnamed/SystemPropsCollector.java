package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.BraintreeException;
import com.google.android.gms.wallet.PaymentData;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads android.os.SystemProperties values listed in the "systemProps" config.
 */
public final class SystemPropsCollector {

    @Nullable
    public static JSONObject collectSystemProps() {
        JSONObject systemProps = new JSONObject();
        try {
            ConfigEntry[] systemPropsConfig = Base64Encoder.getConfigEntries("systemProps");
            if (systemPropsConfig == null)
                return null;
            JSONArray entries = ConfigUtils.getJsonArrayConfig(systemPropsConfig, "props");
            if (ValueUtils.isEmpty(entries))
                return systemProps;
            readSystemProps(entries, systemProps);
        } catch (Throwable ignored) {
        }
        return systemProps;
    }

    public static void readSystemProps(
            @NonNull JSONArray props,
            @NonNull JSONObject collectedProps
    ) {
        for (int i = 0; i < props.length(); i++) {
            JSONObject config = props.optJSONObject(i);
            if (config != null) {
                String name = config.optString("name");
                String type = config.optString("type");
                // Supported types are int, str, bool and long. Entries of any other type are
                // skipped.
                if (!TextUtils.isEmpty(name)
                        && ("int".equals(type) || "str".equals(type) || "bool".equals(type) || "long".equals(type))
                        && JsonValues.matchesDevice(config)) {

                    Object value = null;
                    Object def = JsonValues.getTypedValue(config, "def", type);
                    try {
                        switch (type) {
                            case "int":
                                // The argument order here is default first, then name, unlike
                                // getSystemProperty below.
                                value = SystemPropertyUtils.getSystemPropertyInt(def instanceof Integer ? (Integer) def : -1, name);
                                break;
                            case "str":
                                value = SystemPropertyUtils.getSystemProperty(name, def instanceof String ? (String) def : null);
                                break;
                            case "bool":
                                boolean boolDef = def instanceof Boolean && (boolean) def;
                                try {
                                    // The class is reached through reflection. getBoolean is
                                    // static, so the receiver passed to invoke is ignored.
                                    Class<?> spClass = Class.forName("android.os.SystemProperties");
                                    Method m = spClass.getMethod("getBoolean", String.class, boolean.class);
                                    Object obj = m.invoke(spClass, name, boolDef);
                                    // A reflection failure or non-Boolean result falls back to the
                                    // default, false without "def". So a bool entry always yields
                                    // a value, subject to the filters.
                                    value = obj instanceof Boolean ? (Boolean) obj : boolDef;
                                } catch (Throwable ignore) {
                                    value = boolDef;
                                }
                                break;
                            case "long":
                                long longDef = JsonValues.toLong(def);
                                try {
                                    Class<?> spClass = Class.forName("android.os.SystemProperties");
                                    Method m = spClass.getMethod("getLong", String.class, long.class);
                                    Object obj = m.invoke(spClass, name, longDef);
                                    // Same fallback as bool, with -1 as the default when "def" is
                                    // missing.
                                    value = obj instanceof Long ? (long) obj : longDef;
                                } catch (Throwable ignore) {
                                    value = longDef;
                                }
                                break;
                        }
                    } catch (Throwable ignored) {
                    }
                    JsonValues.putFilteredValue(name, value, type, null, config, collectedProps);
                }
            }
        }
    }

    public SystemPropsCollector(PaymentData payload, BraintreeException error) {
    }
}
