// Stand-in for com.rallelio.sdk.Button, the older (renamed) Button SDK's entry point, not served:
// its referrer token is the attribution token ButtonMerchant keeps.
package com.rallelio.sdk;

import android.content.Context;

import com.rallelio.merchant.ButtonMerchant;

public final class Button {
    private final Context context;

    private Button(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Button getButton(Context context) {
        return new Button(context);
    }

    public String getReferrerToken() {
        return ButtonMerchant.getAttributionToken(context);
    }
}
