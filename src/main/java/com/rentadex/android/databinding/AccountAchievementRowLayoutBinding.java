package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.account.fragment.view.AchievementBadgeView;

/**
 * Holds the views of the achievement row so callers reach them without lookups; every field is
 * final and set once in the constructor.
 */
public final class AccountAchievementRowLayoutBinding implements ViewBinding {
    public final AchievementBadgeView accountAchievementBadge;
    public final TextView accountAchievementDescription;
    public final TextView accountAchievementTitle;
    public final TextView accountAchievementViewAll;
    public final ConstraintLayout rootView;

    public AccountAchievementRowLayoutBinding(ConstraintLayout rootView, AchievementBadgeView accountAchievementBadge, TextView accountAchievementDescription, TextView accountAchievementTitle, TextView accountAchievementViewAll) {
        // No argument is checked for null; a null here surfaces only when that field is used.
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
}
