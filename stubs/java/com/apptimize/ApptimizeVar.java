// Stand-in for com.apptimize.ApptimizeVar (Apptimize SDK, private, not served): a dynamic
// variable. It answers the value the device's experiment data gives its name (Apptimize), else
// the default it was created with.
package com.apptimize;

public final class ApptimizeVar<T> {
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

    @SuppressWarnings("unchecked")
    public T value() {
        Object value = Apptimize.variableValue(name);
        return value != null ? (T) value : defaultValue;
    }
}
