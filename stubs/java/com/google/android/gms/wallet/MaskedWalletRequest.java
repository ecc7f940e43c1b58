// Stand-in for com.google.android.gms.wallet.MaskedWalletRequest (play-services-wallet, not served): the app only
// names this type.
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    private MaskedWalletRequest() {
    }
}
