/*
 * Lets a type build a Google Wallet Cart for a given context and wallet test-order flag.
 */
package com.rentadex.android.prod.model;

import android.content.Context;

import com.google.android.gms.wallet.Cart;

public interface Cartable {
    Cart buildCart(Context context, boolean testOrderForWallet);
}
