/*
 * Binds a price comparison block: text views for a discount description, a footer, two prices and
 * a label, plus a Guideline, all inside a ConstraintLayout. inflate builds the layout and passes
 * its root to bind, which checks six ids in a fixed order. Each lookup must succeed before the
 * next runs; the first failure skips the rest and throws a NullPointerException naming that id, so
 * a holder returned from bind always has all seven fields set.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentadex.android.prod.R;
import androidx.viewbinding.ViewBindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsComparisonBinding implements ViewBinding {
    public final AppCompatTextView discountDescription;
    public final AppCompatTextView footer;
    public final AppCompatTextView htPrice;
    /**
     * A Guideline is itself a View inside ConstraintLayout, so it is found and held like any other
     * child.
     */
    public final Guideline htPriceBarGuideline;
    public final AppCompatTextView otaLabel;
    public final AppCompatTextView otaPrice;
    public final ConstraintLayout rootView;

    public ViewDetailsComparisonBinding(ConstraintLayout rootView, AppCompatTextView discountDescription, AppCompatTextView footer, AppCompatTextView htPrice, Guideline htPriceBarGuideline, AppCompatTextView otaLabel, AppCompatTextView otaPrice) {
        this.rootView = rootView;
        this.discountDescription = discountDescription;
        this.footer = footer;
        this.htPrice = htPrice;
        this.htPriceBarGuideline = htPriceBarGuideline;
        this.otaLabel = otaLabel;
        this.otaPrice = otaPrice;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDetailsComparisonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_details_comparison, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDetailsComparisonBinding bind(@NonNull View rootView) {
        int id;
        // Checks run discount_description, footer, ht_price, ht_price_bar_guideline, ota_label,
        // ota_price; with footer and ota_price both missing, footer is the one reported.
        missingId: {
            id = R.id.discount_description;
            AppCompatTextView discountDescription = ViewBindings.findChildViewById(rootView, id);
            if (discountDescription == null) {
                break missingId;
            }

            id = R.id.footer;
            AppCompatTextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.ht_price;
            AppCompatTextView htPrice = ViewBindings.findChildViewById(rootView, id);
            if (htPrice == null) {
                break missingId;
            }

            id = R.id.ht_price_bar_guideline;
            // If the layout gives this id to a view that is not a Guideline, this assignment
            // throws ClassCastException.
            Guideline htPriceBarGuideline = ViewBindings.findChildViewById(rootView, id);
            if (htPriceBarGuideline == null) {
                break missingId;
            }

            id = R.id.ota_label;
            AppCompatTextView otaLabel = ViewBindings.findChildViewById(rootView, id);
            if (otaLabel == null) {
                break missingId;
            }

            id = R.id.ota_price;
            AppCompatTextView otaPrice = ViewBindings.findChildViewById(rootView, id);
            if (otaPrice == null) {
                break missingId;
            }

            // Six child views plus the cast root; argument order must follow the constructor's
            // parameters.
            return new ViewDetailsComparisonBinding((ConstraintLayout) rootView, discountDescription, footer, htPrice, htPriceBarGuideline, otaLabel, otaPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
