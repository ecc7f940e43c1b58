// Stand-in for com.apptimize.ApptimizeVar (Apptimize SDK, private, not served): a dynamic
// variable. Each answers the value the experiment data of this device gives its name, else (no
// experiment data, the normal case here) the default it was created with.
package com.apptimize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApptimizeVar<T> {
    /** The experiment data on this device: variable name to the value its variant sets (none until a host gives some). */
    private static final Map<String, Object> experimentValues = new ConcurrentHashMap<>();

    private final String name;
    private final T defaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, boolean defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, int defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    /** Gives this device experiment data: the variable of that name answers value from now on. */
    public static void setExperimentValue(String name, Object value) {
        experimentValues.put(name, value);
    }

    /** Forgets the experiment data: every variable answers its default again. */
    public static void clearExperimentValues() {
        experimentValues.clear();
    }

    @SuppressWarnings("unchecked")
    public T value() {
        Object value = experimentValues.get(name);
        return value != null ? (T) value : defaultValue;
    }
}
