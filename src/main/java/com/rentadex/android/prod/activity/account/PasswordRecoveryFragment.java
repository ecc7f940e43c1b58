/*
 * Shows the web password reset page in a WebView and fills its email field with the address passed
 * in the arguments. isSecureScreen returns true for this screen. Callers put the email under
 * KEY_EMAIL; an empty or absent value leaves the field as the page sets it.
 */
package com.rentadex.android.prod.activity.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.application.RuntimeInformation;

import org.json.JSONObject;

public class PasswordRecoveryFragment extends RentaDexFragment {
    @Override
    public final Boolean isSecureScreen() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final String email = getArguments().getString(KEY_EMAIL);
        final String url = RuntimeInformation.mContentUrl + "/customers/password/new";
        WebView wv = new WebView(getContext());
        // JavaScript is enabled because the email is filled by running a script inside the loaded
        // page.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished load, not only the first, so each page shown in
                // this WebView gets the same script.
                if (!TextUtils.isEmpty(email)) {
                    // The email is quoted as a JavaScript string literal so it cannot break out of the script
                    String injectEmailJs = "javascript:(function() { " +
                            "document.getElementById('customer_email').value=" + JSONObject.quote(email) + "; " +
                            "})()";
                    wv.loadUrl(injectEmailJs);
                }
            }
        });

        wv.loadUrl(url);

        return wv;
    };

    /**
     * Arguments key for the email address to prefill.
     */
    public static final String KEY_EMAIL = "PasswordRecoveryFragment.KEY_EMAIL";
}
