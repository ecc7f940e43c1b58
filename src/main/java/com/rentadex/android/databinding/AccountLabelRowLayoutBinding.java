/*
 * Binds a row layout with an icon and a description label. inflate creates the view tree detached,
 * adds it to parent when asked and passes the root to bind. bind requires both children and
 * throws, naming the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AccountLabelRowLayoutBinding implements ViewBinding {
    public final TextView accountLabelDescription;
    public final ImageView accountLabelIcon;
    public final ConstraintLayout rootView;

    /**
     * This constructor takes rootView last, after the icon and the description. Callers must keep
     * that order.
     */
    public AccountLabelRowLayoutBinding(ImageView accountLabelIcon, TextView accountLabelDescription, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.accountLabelDescription = accountLabelDescription;
        this.accountLabelIcon = accountLabelIcon;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountLabelRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.account_label_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLabelRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is looked up before the description, so if both are absent, the icon's id
            // is the one reported.
            id = R.id.account_label_icon;
            ImageView accountLabelIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountLabelIcon == null) {
                break missingId;
            }

            id = R.id.account_label_description;
            TextView accountLabelDescription = ViewBindings.findChildViewById(rootView, id);
            if (accountLabelDescription == null) {
                break missingId;
            }

            return new AccountLabelRowLayoutBinding(accountLabelIcon, accountLabelDescription, (ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
