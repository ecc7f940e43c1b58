/*
 * Gets an OAuth2 token with the Google+ login scope for the account signed in on the given client,
 * saves the account name and token in the session store, and returns the token.
 * GoogleAuthUtil.getToken blocks on network access, so this must not be called on the main thread.
 */
package com.rentadex.android.prod.util;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.rentadex.android.prod.application.GooglePlusSessionStore;

import java.io.IOException;

public class GooglePlusUtils {
    public static String getAuthToken(Context context, GoogleApiClient mGoogleApiClient)
        throws IOException, GoogleAuthException {
        String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        final String scopes = "oauth2:" + Scopes.PLUS_LOGIN;
        String token = GoogleAuthUtil.getToken(context, accountName, scopes);
        GooglePlusSessionStore.save(accountName, token, context.getApplicationContext());
        return token;
    }
}
