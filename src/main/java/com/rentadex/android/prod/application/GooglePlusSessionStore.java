/*
 * Keeps one account name and auth token pair in a private preferences file; save writes both, and
 * hasSession reports whether both are present.
 */
package com.rentadex.android.prod.application;

import android.content.Context;
import android.content.SharedPreferences;

public class GooglePlusSessionStore {
    private static final String PREF_FILENAME = "gplus-session";
    private static final String ACCOUNT_NAME_KEY = "account_name";
    private static final String AUTH_TOKEN_KEY = "auth_token";

    public static boolean hasSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
        String accountName = preferences.getString(ACCOUNT_NAME_KEY, null);
        String authToken = preferences.getString(AUTH_TOKEN_KEY, null);

        // A session counts only when both values exist; saving null for either removes that key,
        // so hasSession then returns false.
        return accountName != null && authToken != null;
    }

    /**
     * apply writes to disk in the background, but the in-memory values are visible to a following
     * hasSession at once.
     */
    public static void save(String accountName, String authToken, Context context) {
        context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE).edit()
                .putString(ACCOUNT_NAME_KEY, accountName)
                .putString(AUTH_TOKEN_KEY, authToken)
                .apply();
    }
}
