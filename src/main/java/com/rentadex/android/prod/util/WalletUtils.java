package com.rentadex.android.prod.util;

import com.google.android.gms.wallet.IsReadyToPayRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WalletUtils {

    static {
        // Builds an empty ready-to-pay request when the class is loaded
        IsReadyToPayRequest.newBuilder().build();
    }

    /**
     * US symbols keep '.' as the decimal separator on every device. For example, 1234.5 gives
     * "1234.50", with no grouping.
     */
    public static String formatWalletPrice(double rawPrice) {
        return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(rawPrice);
    }
}
