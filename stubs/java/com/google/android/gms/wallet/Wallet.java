// Stand-in for com.google.android.gms.wallet.Wallet (play-services-wallet, not served). Google
// Pay / Android Pay is not available here: the API's client never connects, isReadyToPay answers
// false, and wallet loads deliver no wallet.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnavailableApiClient;

public final class Wallet {
    public static final Api<WalletOptions> API = UnavailableApiClient.api("Wallet.API");

    public static final Payments Payments = new Payments();

    private Wallet() {
    }

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        public final int environment;
        public final int theme;

        private WalletOptions(Builder builder) {
            this.environment = builder.environment;
            this.theme = builder.theme;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;
            private int theme = WalletConstants.THEME_DARK;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }

    public static final class Payments {
        private Payments() {
        }

        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client, IsReadyToPayRequest request) {
            return PendingResults.immediatePendingResult(new BooleanResult(new Status(CommonStatusCodes.API_NOT_CONNECTED), false));
        }

        /** No wallet is available, so no masked wallet comes back to the activity. */
        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }

        /** No wallet is available, so no full wallet comes back to the activity. */
        public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
        }

        /** There is no wallet transaction to notify. */
        public void notifyTransactionStatus(GoogleApiClient client, NotifyTransactionStatusRequest request) {
        }
    }
}
