/*
 * Binds a row layout with an icon and two text labels, a title and a subtitle, to typed fields.
 * inflate builds the views detached, attaches them to parent only on request and delegates to
 * bind. bind checks the icon, then the subtitle, then the title, and throws on the first one it
 * cannot find.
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

public final class AccountDoubleLabelRowLayoutBinding implements ViewBinding {
    public final ImageView accountDoubleLabelIcon;
    public final TextView accountDoubleLabelSubtitle;
    public final TextView accountDoubleLabelTitle;
    public final ConstraintLayout rootView;

    public AccountDoubleLabelRowLayoutBinding(ConstraintLayout rootView, ImageView accountDoubleLabelIcon, TextView accountDoubleLabelSubtitle, TextView accountDoubleLabelTitle) {
        this.rootView = rootView;
        this.accountDoubleLabelIcon = accountDoubleLabelIcon;
        this.accountDoubleLabelSubtitle = accountDoubleLabelSubtitle;
        this.accountDoubleLabelTitle = accountDoubleLabelTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountDoubleLabelRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout params sized for that parent without
        // being added to it yet.
        View root = inflater.inflate(R.layout.account_double_label_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountDoubleLabelRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup so the code after this block knows which view was
        // missing. Any new required view must follow the same pattern: set id, look it up, break
        // on null.
        missingId: {
            id = R.id.account_double_label_icon;
            ImageView accountDoubleLabelIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountDoubleLabelIcon == null) {
                break missingId;
            }

            id = R.id.account_double_label_subtitle;
            TextView accountDoubleLabelSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (accountDoubleLabelSubtitle == null) {
                break missingId;
            }

            id = R.id.account_double_label_title;
            TextView accountDoubleLabelTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountDoubleLabelTitle == null) {
                break missingId;
            }

            // Only reached when all three lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new AccountDoubleLabelRowLayoutBinding((ConstraintLayout) rootView, accountDoubleLabelIcon, accountDoubleLabelSubtitle, accountDoubleLabelTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
