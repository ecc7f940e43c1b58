package com.rentadex.android.prod.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.WalletConstants;
import com.rentadex.android.prod.model.Booking;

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

    /**
     * The wallet environment the Wallet API is built with.
     */
    public static int getWalletEnvironment(Context context) {
        return WalletConstants.ENVIRONMENT_PRODUCTION;
    }

    /**
     * Tells the wallet how the transaction of the given Google transaction id ended.
     */
    public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(String googleTransactionId, int status) {
        return NotifyTransactionStatusRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setStatus(status)
                .build();
    }

    /**
     * Asks for the full wallet of the masked wallet's transaction: the amount the booking charges
     * the customer (customer_amount_charged, credits the server applied already deducted), in the
     * booking's currency.
     */
    public static FullWalletRequest buildFullWalletRequest(Context context, Booking booking, String googleTransactionId, boolean useCredits) {
        double total = booking.getTotalCharges();
        Cart cart = Cart.newBuilder()
                .setCurrencyCode(booking.getCurrency().getIsoCode())
                .setTotalPrice(formatWalletPrice(total))
                .build();
        return FullWalletRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setCart(cart)
                .build();
    }
}
