/*
 * Converts a string to UTF-8 bytes, runs them through Base64.encode and returns the trimmed text.
 */
package com.rentadex.android.prod.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public abstract class BaseConverterUtil {
    public static String stringToBase64(String string) {
        // Both null and empty input return null rather than an empty encoding.
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        try {
            byte[] bytes = string.getBytes("UTF-8");
            bytes = Base64.encode(bytes);
            return new String(bytes).trim();
        } catch (UnsupportedEncodingException exception) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(exception);
        }
    }
}
