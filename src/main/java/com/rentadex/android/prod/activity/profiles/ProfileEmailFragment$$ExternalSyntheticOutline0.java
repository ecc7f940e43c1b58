package com.rentadex.android.prod.activity.profiles;

/**
 * Null check outline: throws a NullPointerException naming the parameter when the value is null.
 */
public final class ProfileEmailFragment$$ExternalSyntheticOutline0 {

    public static void m(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
