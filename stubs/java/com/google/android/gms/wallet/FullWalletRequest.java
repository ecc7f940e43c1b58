// Stand-in for com.google.android.gms.wallet.FullWalletRequest (play-services-wallet, not served): the app only
// names this type.
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    private FullWalletRequest() {
    }
}
