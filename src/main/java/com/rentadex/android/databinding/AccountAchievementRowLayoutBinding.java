/*
 * Connects the account achievement row layout to typed references for its badge, title,
 * description and view-all text. inflate builds the view tree and hands its root to bind. bind
 * looks up each required child by id and either returns a binding holding all of them or throws,
 * naming the first id it could not find. The binding only keeps references and does not change the
 * views.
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
import com.rentadex.android.prod.account.fragment.view.AchievementBadgeView;

public final class AccountAchievementRowLayoutBinding implements ViewBinding {
    public final AchievementBadgeView accountAchievementBadge;
    public final TextView accountAchievementDescription;
    public final TextView accountAchievementTitle;
    public final TextView accountAchievementViewAll;
    public final ConstraintLayout rootView;

    public AccountAchievementRowLayoutBinding(ConstraintLayout rootView, AchievementBadgeView accountAchievementBadge, TextView accountAchievementDescription, TextView accountAchievementTitle, TextView accountAchievementViewAll) {
        this.rootView = rootView;
        this.accountAchievementBadge = accountAchievementBadge;
        this.accountAchievementDescription = accountAchievementDescription;
        this.accountAchievementTitle = accountAchievementTitle;
        this.accountAchievementViewAll = accountAchievementViewAll;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AccountAchievementRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params for the root,
        // and attaching is done separately below. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.account_achievement_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAchievementRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break out of this labeled block
        // leaves id set to the missing child, and the children after it are not searched.
        missingId: {
            id = R.id.account_achievement_badge;
            AchievementBadgeView accountAchievementBadge = ViewBindings.findChildViewById(rootView, id);
            if (accountAchievementBadge == null) {
                break missingId;
            }

            id = R.id.account_achievement_description;
            TextView accountAchievementDescription = ViewBindings.findChildViewById(rootView, id);
            if (accountAchievementDescription == null) {
                break missingId;
            }

            id = R.id.account_achievement_title;
            TextView accountAchievementTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountAchievementTitle == null) {
                break missingId;
            }

            id = R.id.account_achievement_view_all;
            TextView accountAchievementViewAll = ViewBindings.findChildViewById(rootView, id);
            if (accountAchievementViewAll == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new AccountAchievementRowLayoutBinding((ConstraintLayout) rootView, accountAchievementBadge, accountAchievementDescription, accountAchievementTitle, accountAchievementViewAll);
        }
        // getResourceName turns the numeric id into its resource name, so the exception message
        // names the missing view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
