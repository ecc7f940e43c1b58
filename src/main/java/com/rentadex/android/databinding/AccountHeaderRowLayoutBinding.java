package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

/**
 * Binding for the account header row: customer name and initials, travel counts, settings, tag
 * line and the perks section.
 */
public final class AccountHeaderRowLayoutBinding implements ViewBinding {
    public final TextView accountHeaderCitiesCount;
    public final TextView accountHeaderCountriesCount;
    public final AppCompatTextView accountHeaderCustomerInitials;
    public final TextView accountHeaderCustomerName;
    public final TextView accountHeaderNightsCount;
    public final TextView accountHeaderPerksBadge;
    public final PerksDoughnutView accountHeaderPerksDoughnut;
    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so hiding it also
     * hides those members regardless of their own visibility.
     */
    public final Group accountHeaderPerksInfoGroup;
    public final TextView accountHeaderPerksLevelInfo;
    public final TextView accountHeaderSettings;
    public final TextView accountHeaderTagLine;
    public final ConstraintLayout rootView;

    /**
     * Arguments follow the root in the same order as the fields; most are TextViews, so a swap
     * among them compiles silently.
     */
    public AccountHeaderRowLayoutBinding(ConstraintLayout rootView, TextView accountHeaderCitiesCount, TextView accountHeaderCountriesCount, AppCompatTextView accountHeaderCustomerInitials, TextView accountHeaderCustomerName, TextView accountHeaderNightsCount, TextView accountHeaderPerksBadge, PerksDoughnutView accountHeaderPerksDoughnut, Group accountHeaderPerksInfoGroup, TextView accountHeaderPerksLevelInfo, TextView accountHeaderSettings, TextView accountHeaderTagLine) {
        this.rootView = rootView;
        this.accountHeaderCitiesCount = accountHeaderCitiesCount;
        this.accountHeaderCountriesCount = accountHeaderCountriesCount;
        this.accountHeaderCustomerInitials = accountHeaderCustomerInitials;
        this.accountHeaderCustomerName = accountHeaderCustomerName;
        this.accountHeaderNightsCount = accountHeaderNightsCount;
        this.accountHeaderPerksBadge = accountHeaderPerksBadge;
        this.accountHeaderPerksDoughnut = accountHeaderPerksDoughnut;
        this.accountHeaderPerksInfoGroup = accountHeaderPerksInfoGroup;
        this.accountHeaderPerksLevelInfo = accountHeaderPerksLevelInfo;
        this.accountHeaderSettings = accountHeaderSettings;
        this.accountHeaderTagLine = accountHeaderTagLine;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
