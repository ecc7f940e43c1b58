/*
 * Binds the account header row. It holds the customer's name and initials, count labels for
 * cities, countries and nights, a settings label, a tag line, and a perks area made of a badge, a
 * doughnut view, a level-info label and a ConstraintLayout Group. bind looks up all eleven
 * children in a fixed order and returns the binding only when every one is found. The first
 * missing child ends the search and is reported by name in a NullPointerException.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

/**
 * Fields are public and final and are assigned once in the constructor, so callers read views
 * straight from the binding.
 */
public final class AccountHeaderRowLayoutBinding implements ViewBinding {
    public final TextView accountHeaderCitiesCount;
    public final TextView accountHeaderCountriesCount;
    /**
     * Typed as AppCompatTextView rather than TextView, so the view with this id in the layout must
     * be that class or a subclass; otherwise the assignment in bind throws ClassCastException.
     */
    public final AppCompatTextView accountHeaderCustomerInitials;
    public final TextView accountHeaderCustomerName;
    public final TextView accountHeaderNightsCount;
    public final TextView accountHeaderPerksBadge;
    public final PerksDoughnutView accountHeaderPerksDoughnut;
    /**
     * A ConstraintLayout Group holds no content of its own. It applies visibility and elevation to
     * the views it references in the layout.
     */
    public final Group accountHeaderPerksInfoGroup;
    public final TextView accountHeaderPerksLevelInfo;
    public final TextView accountHeaderSettings;
    public final TextView accountHeaderTagLine;
    public final ConstraintLayout rootView;

    /**
     * The parameters follow field order after rootView. Since most of them are TextView, swapping
     * two arguments still compiles but binds the wrong views.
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

    @NonNull
    public static AccountHeaderRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached and sized against parent. It is added only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.account_header_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountHeaderRowLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each block sets id first, searches, and breaks on null, so this order decides which id
        // is reported when several are missing. For example, if both the initials and the tag line
        // are absent, only the initials id appears in the message.
        missingId: {
            id = R.id.account_header_cities_count;
            TextView accountHeaderCitiesCount = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderCitiesCount == null) {
                break missingId;
            }

            id = R.id.account_header_countries_count;
            TextView accountHeaderCountriesCount = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderCountriesCount == null) {
                break missingId;
            }

            id = R.id.account_header_customer_initials;
            AppCompatTextView accountHeaderCustomerInitials = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderCustomerInitials == null) {
                break missingId;
            }

            id = R.id.account_header_customer_name;
            TextView accountHeaderCustomerName = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderCustomerName == null) {
                break missingId;
            }

            id = R.id.account_header_nights_count;
            TextView accountHeaderNightsCount = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderNightsCount == null) {
                break missingId;
            }

            id = R.id.account_header_perks_badge;
            TextView accountHeaderPerksBadge = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderPerksBadge == null) {
                break missingId;
            }

            // PerksDoughnutView comes from the perks package. The element with this id must be
            // that class or a subclass for the assignment to succeed.
            id = R.id.account_header_perks_doughnut;
            PerksDoughnutView accountHeaderPerksDoughnut = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderPerksDoughnut == null) {
                break missingId;
            }

            id = R.id.account_header_perks_info_group;
            Group accountHeaderPerksInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderPerksInfoGroup == null) {
                break missingId;
            }

            id = R.id.account_header_perks_level_info;
            TextView accountHeaderPerksLevelInfo = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderPerksLevelInfo == null) {
                break missingId;
            }

            id = R.id.account_header_settings;
            TextView accountHeaderSettings = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderSettings == null) {
                break missingId;
            }

            id = R.id.account_header_tag_line;
            TextView accountHeaderTagLine = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderTagLine == null) {
                break missingId;
            }

            // All eleven lookups have passed. rootView is cast to ConstraintLayout, so a different
            // root class throws ClassCastException.
            return new AccountHeaderRowLayoutBinding((ConstraintLayout) rootView, accountHeaderCitiesCount, accountHeaderCountriesCount, accountHeaderCustomerInitials, accountHeaderCustomerName, accountHeaderNightsCount, accountHeaderPerksBadge, accountHeaderPerksDoughnut, accountHeaderPerksInfoGroup, accountHeaderPerksLevelInfo, accountHeaderSettings, accountHeaderTagLine);
        }
        // The failure path turns the stored id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
