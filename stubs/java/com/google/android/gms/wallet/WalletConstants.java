// Stand-in for com.google.android.gms.wallet.WalletConstants (play-services-wallet, not served).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
