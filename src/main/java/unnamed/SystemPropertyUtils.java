/*
 * Reads Android system properties by calling the static getInt and get methods of
 * android.os.SystemProperties through reflection. Any failure, or a result of the wrong type,
 * returns the caller's default.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public final class SystemPropertyUtils {
    @SuppressLint("PrivateApi")
    public static Integer getSystemPropertyInt(int defaultValue, String key) {
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method intPropMethod = sysClass.getMethod("getInt", String.class, int.class);
            final Object result = intPropMethod.invoke(sysClass, key, defaultValue);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method strPropMethod = sysClass.getMethod("get", String.class, String.class);
            final Object result = strPropMethod.invoke(sysClass, key, defaultValue);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

}
