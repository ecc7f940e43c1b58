package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the signed-out layout: about, FAQ and support text views and a sign-in button.
 * AccountFragmentBinding holds it nested; its root is a ScrollView, not a ConstraintLayout.
 */
public final class AccountSignedOutLayoutBinding implements ViewBinding {
    public final TextView accountSignedOutAbout;
    public final TextView accountSignedOutFaq;
    public final Button accountSignedOutSignInButton;
    public final TextView accountSignedOutSupport;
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
}
