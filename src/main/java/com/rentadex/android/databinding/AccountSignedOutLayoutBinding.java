/*
 * Binds the signed-out account view, a ScrollView holding about, FAQ and support labels and a
 * sign-in button. There is no inflate method, so this binding only attaches to views that already
 * exist; AccountFragmentBinding does this for the signed-out section it embeds. bind requires all
 * four children and throws, naming the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AccountSignedOutLayoutBinding implements ViewBinding {
    public final TextView accountSignedOutAbout;
    public final TextView accountSignedOutFaq;
    public final Button accountSignedOutSignInButton;
    public final TextView accountSignedOutSupport;
    /**
     * The root is a ScrollView, and bind casts rootView to that type, so any other root class
     * throws ClassCastException.
     */
    public final ScrollView rootView;

    public AccountSignedOutLayoutBinding(ScrollView rootView, TextView accountSignedOutAbout, TextView accountSignedOutFaq, Button accountSignedOutSignInButton, TextView accountSignedOutSupport) {
        this.rootView = rootView;
        this.accountSignedOutAbout = accountSignedOutAbout;
        this.accountSignedOutFaq = accountSignedOutFaq;
        this.accountSignedOutSignInButton = accountSignedOutSignInButton;
        this.accountSignedOutSupport = accountSignedOutSupport;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountSignedOutLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: about, FAQ, sign-in button, support. The first null stops the
        // search and leaves its id for the error message.
        missingId: {
            id = R.id.account_signed_out_about;
            TextView accountSignedOutAbout = ViewBindings.findChildViewById(rootView, id);
            if (accountSignedOutAbout == null) {
                break missingId;
            }

            id = R.id.account_signed_out_faq;
            TextView accountSignedOutFaq = ViewBindings.findChildViewById(rootView, id);
            if (accountSignedOutFaq == null) {
                break missingId;
            }

            id = R.id.account_signed_out_sign_in_button;
            Button accountSignedOutSignInButton = ViewBindings.findChildViewById(rootView, id);
            if (accountSignedOutSignInButton == null) {
                break missingId;
            }

            id = R.id.account_signed_out_support;
            TextView accountSignedOutSupport = ViewBindings.findChildViewById(rootView, id);
            if (accountSignedOutSupport == null) {
                break missingId;
            }

            return new AccountSignedOutLayoutBinding((ScrollView) rootView, accountSignedOutAbout, accountSignedOutFaq, accountSignedOutSignInButton, accountSignedOutSupport);
        }
        // getResourceName gives a readable id name for the message. When this runs inside
        // AccountFragmentBinding.bind, the exception propagates out of that call.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
