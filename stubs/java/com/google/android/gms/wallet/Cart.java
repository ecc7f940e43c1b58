// Stand-in for com.google.android.gms.wallet.Cart (play-services-wallet, not served): the app only
// names this type.
package com.google.android.gms.wallet;

public final class Cart {
    private Cart() {
    }
}
