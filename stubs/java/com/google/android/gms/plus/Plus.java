// Stand-in for com.google.android.gms.plus.Plus (play-services-plus, not served). Google+ sign-in
// is not available here: the API's client never connects, and there is no signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.UnavailableApiClient;

public final class Plus {
    public static final Api<Api.ApiOptions.NoOptions> API = UnavailableApiClient.api("Plus.API");

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        private Account() {
        }

        /** The signed-in account's name: none, Google+ sign-in is not available. */
        public String getAccountName(GoogleApiClient client) {
            return null;
        }

        /** There is no default account to clear. */
        public void clearDefaultAccount(GoogleApiClient client) {
        }
    }
}
