/*
 * Map from ConfigKey to string values, with typed int and boolean accessors that encode to and
 * decode from those strings.
 */
package unnamed;

import java.util.HashMap;

public final class SettingsStore {
    public HashMap<ConfigKey, String> values;

    public SettingsStore() {
        this.values = new HashMap<>();
    }

    public final void putInt(ConfigKey key, int value) {
        this.values.put(key, String.valueOf(value));
    }

    public final int getInt(ConfigKey key) {
        String val = this.values.get(key);
        // An absent key gives -1. A stored non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        return val != null ? Integer.valueOf(val) : -1;
    }

    public final boolean getBoolean(ConfigKey key) {
        boolean result = false;
        String val = this.values.get(key);
        if (val != null) {
            // Only "true" or "false" in any letter case are parsed. Anything else, or an absent
            // key, gives false.
            if ((val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false"))) {
                result = Boolean.parseBoolean(val);
            }
        }
        return result;
    }

    public final void putBoolean(ConfigKey key, boolean value) {
        this.values.put(key, value ? "true" : "false");
    }

    // Leaves the map unset.
    public SettingsStore(int unused) {
    }
}
