package unnamed;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the collectors: typed config reads, equals/notEquals filtering, optional
 * hashing and per-level storage.
 */
public final class JsonValues {

    @Nullable
    public static Object getTypedValue(@NonNull JSONObject object, @NonNull String key, @NonNull String type) {
        try {
            switch (type) {
                case "int":
                    return object.getInt(key);
                case "str":
                    return object.getString(key);
                case "bool":
                    return object.getBoolean(key);
                case "float":
                    return (float) object.getDouble(key);
                case "long":
                    return object.getLong(key);
                case "lArr":
                    return object.getJSONArray(key);
                case "bArr":
                    return object.getString(key);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static long toLong(@Nullable Object value) {
        // -1 is the common sentinel for a missing or non-Long default.
        return value instanceof Long ? (long) value : -1;
    }

    public static void putFilteredValue(
            @NonNull String name,
            @Nullable Object value,
            @NonNull String type,
            @Nullable String level,
            @NonNull JSONObject config,
            @NonNull JSONObject collectedValues
    ) {
        if (value != null) {
            Object equalsValue = getTypedValue(config, "equals", type);
            Object notEqualsValue = getTypedValue(config, "notEquals", type);
            // A filter applies only when its config value has the same class as the read value.
            // With an int "equals" of 1, only 1 is kept, and a notEquals match is dropped.
            if ((value.getClass().isInstance(equalsValue) && !value.equals(equalsValue))
                    || (value.getClass().isInstance(notEqualsValue) && value.equals(notEqualsValue)))
                return;
            // Empty strings are never stored. Only strings are hashed, and a failed hash stores
            // "".
            if (value instanceof String) {
                String stringValue = (String) value;
                if (TextUtils.isEmpty(stringValue))
                    return;
                String hashType = config.optString("hashType");
                if (!TextUtils.isEmpty(hashType)) {
                    String hash = ValueUtils.hashValue(stringValue, hashType);
                    putValue(
                            config.optString("key", name),
                            hash != null ? hash : "",
                            level,
                            collectedValues
                    );
                    return;
                }
            }
            putValue(config.optString("key", name),
                    value,
                    level,
                    collectedValues
            );
        }
    }

    public static void putValue(
            @NonNull String key,
            @NonNull Object value,
            @Nullable String level,
            @NonNull JSONObject collectedValues
    ) {
        try {
            // With a level, values nest under the key and merge across calls:
            // putValue("vendor","x","L1",o) gives {"vendor":{"L1":"x"}}.
            if (level != null) {
                JSONObject levels = collectedValues.optJSONObject(key);
                if (levels == null)
                    levels = new JSONObject();
                levels.put(level, value);
                collectedValues.put(key, levels);
            } else {
                collectedValues.put(key, value);
            }
        } catch (JSONException ignored) {
        }
    }

    public static boolean matchesDevice(@NonNull JSONObject config) {
        // A minSdk or maxSdk of 0 or below and an empty manufacturer impose no limit. The
        // manufacturer match is case-sensitive.
        int minSdk = config.optInt("minSdk", 0);
        int maxSdk = config.optInt("maxSdk", 0);
        String manufacturer = config.optString("manufacturer");
        return (minSdk <= 0 || Build.VERSION.SDK_INT >= minSdk)
                && (maxSdk <= 0 || Build.VERSION.SDK_INT <= maxSdk)
                && (TextUtils.isEmpty(manufacturer) || manufacturer.equals(Build.MANUFACTURER));
    }
}
