/*
 * Binds a promos row made of a count icon, held as an AppCompatTextView, and a text label. inflate
 * creates the row detached, optionally adds it to parent and calls bind. bind requires both
 * children and reports the first missing one by resource name.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class AccountPromosRowLayoutBinding implements ViewBinding {
    /**
     * Declared as AppCompatTextView, so the view with this id in the layout must be that class or
     * a subclass.
     */
    public final AppCompatTextView accountPromosCountIcon;
    public final TextView accountPromosLabel;
    public final ConstraintLayout rootView;

    public AccountPromosRowLayoutBinding(ConstraintLayout rootView, AppCompatTextView accountPromosCountIcon, TextView accountPromosLabel) {
        this.rootView = rootView;
        this.accountPromosCountIcon = accountPromosCountIcon;
        this.accountPromosLabel = accountPromosLabel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountPromosRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.account_promos_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountPromosRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Both lookups sit inside this labeled block. A null result breaks out with id still
        // naming the view that was not found.
        missingId: {
            id = R.id.account_promos_count_icon;
            AppCompatTextView accountPromosCountIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountPromosCountIcon == null) {
                break missingId;
            }

            id = R.id.account_promos_label;
            TextView accountPromosLabel = ViewBindings.findChildViewById(rootView, id);
            if (accountPromosLabel == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new AccountPromosRowLayoutBinding((ConstraintLayout) rootView, accountPromosCountIcon, accountPromosLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
