package com.rentadex.android.prod.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
     * The wallet (Google Pay) is offered only where Google Play services are available.
     */
    public static boolean shouldUseWallet(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * US symbols keep '.' as the decimal separator on every device. For example, 1234.5 gives
     * "1234.50", with no grouping.
     */
    public static String formatWalletPrice(double rawPrice) {
        return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(rawPrice);
    }
}
