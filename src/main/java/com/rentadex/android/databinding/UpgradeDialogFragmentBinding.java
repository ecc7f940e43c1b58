package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a ScrollView, so getRoot gives the scrolling container itself.
 */
public final class UpgradeDialogFragmentBinding implements ViewBinding {
    public final ScrollView rootView;
    public final TextView upgradeDialogDescription;
    public final ImageView upgradeDialogImage;
    public final TextView upgradeDialogPrice;
    public final TextView upgradeDialogPriceLabel;
    public final TextView upgradeDialogTitle;

    /**
     * The order is description, image, price, price label, title. A swap among the four TextViews
     * still compiles.
     */
    public UpgradeDialogFragmentBinding(ScrollView rootView, TextView upgradeDialogDescription, ImageView upgradeDialogImage, TextView upgradeDialogPrice, TextView upgradeDialogPriceLabel, TextView upgradeDialogTitle) {
        this.rootView = rootView;
        this.upgradeDialogDescription = upgradeDialogDescription;
        this.upgradeDialogImage = upgradeDialogImage;
        this.upgradeDialogPrice = upgradeDialogPrice;
        this.upgradeDialogPriceLabel = upgradeDialogPriceLabel;
        this.upgradeDialogTitle = upgradeDialogTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
