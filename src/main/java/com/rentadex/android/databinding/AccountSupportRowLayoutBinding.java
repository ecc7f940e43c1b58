/*
 * Binds a support row layout made of an icon and a label. inflate creates the row detached from
 * parent, attaches it only when asked and passes it to bind. bind looks up the icon and then the
 * label, and throws naming the first one it cannot find.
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

public final class AccountSupportRowLayoutBinding implements ViewBinding {
    public final ImageView accountSupportRowIcon;
    public final TextView accountSupportRowLabel;
    public final ConstraintLayout rootView;

    /**
     * rootView comes last in this constructor, after the icon and the label, so the argument order
     * differs from constructors that take the root first.
     */
    public AccountSupportRowLayoutBinding(ImageView accountSupportRowIcon, TextView accountSupportRowLabel, ConstraintLayout rootView) {
        this.rootView = rootView;
        this.accountSupportRowIcon = accountSupportRowIcon;
        this.accountSupportRowLabel = accountSupportRowLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountSupportRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.account_support_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSupportRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_support_row_icon;
            ImageView accountSupportRowIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountSupportRowIcon == null) {
                break missingId;
            }

            id = R.id.account_support_row_label;
            TextView accountSupportRowLabel = ViewBindings.findChildViewById(rootView, id);
            if (accountSupportRowLabel == null) {
                break missingId;
            }

            // Both children were found; the root must be a ConstraintLayout for this cast to
            // succeed.
            return new AccountSupportRowLayoutBinding(accountSupportRowIcon, accountSupportRowLabel, (ConstraintLayout) rootView);
        }
        // id here is whichever of the two lookups returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
