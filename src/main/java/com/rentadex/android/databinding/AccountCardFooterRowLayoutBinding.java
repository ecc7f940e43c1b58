/*
 * Binds the account card footer row layout, whose only required child is the disclaimer message
 * text view. inflate creates the tree without attaching it, optionally adds it to parent and
 * passes the root to bind. bind fails with a NullPointerException naming the id if the message
 * view is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AccountCardFooterRowLayoutBinding implements ViewBinding {
    public final TextView accountDisclaimerMessage;
    public final ConstraintLayout rootView;

    public AccountCardFooterRowLayoutBinding(ConstraintLayout rootView, TextView accountDisclaimerMessage) {
        this.rootView = rootView;
        this.accountDisclaimerMessage = accountDisclaimerMessage;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountCardFooterRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.account_card_footer_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountCardFooterRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_disclaimer_message;
            TextView accountDisclaimerMessage = ViewBindings.findChildViewById(rootView, id);
            if (accountDisclaimerMessage == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout at runtime, or this cast throws.
            return new AccountCardFooterRowLayoutBinding((ConstraintLayout) rootView, accountDisclaimerMessage);
        }
        // Reached only when the single lookup returned null; id still holds the disclaimer message
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
