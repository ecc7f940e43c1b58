/*
 * Wraps an upgrade dialog layout whose ScrollView root contains a title, a description, an image
 * and a price with its label. Only bind is offered, so the caller inflates the layout and passes
 * its root in. bind resolves five ids in order and either returns a holder with all views set or
 * throws a NullPointerException for the first missing one.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class UpgradeDialogFragmentBinding implements ViewBinding {
    /**
     * Typed as ScrollView because bind casts the root; a root of another type fails that cast with
     * ClassCastException.
     */
    public final ScrollView rootView;
    public final TextView upgradeDialogDescription;
    public final ImageView upgradeDialogImage;
    public final TextView upgradeDialogPrice;
    public final TextView upgradeDialogPriceLabel;
    public final TextView upgradeDialogTitle;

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

    @NonNull
    public static UpgradeDialogFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step overwrites id before checking, which keeps id in step with whichever view
            // was not found.
            id = R.id.upgrade_dialog_description;
            TextView upgradeDialogDescription = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDialogDescription == null) {
                break missingId;
            }

            id = R.id.upgrade_dialog_image;
            ImageView upgradeDialogImage = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDialogImage == null) {
                break missingId;
            }

            id = R.id.upgrade_dialog_price;
            TextView upgradeDialogPrice = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDialogPrice == null) {
                break missingId;
            }

            // price_label is looked up after price, so a layout missing both reports price.
            id = R.id.upgrade_dialog_price_label;
            TextView upgradeDialogPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDialogPriceLabel == null) {
                break missingId;
            }

            id = R.id.upgrade_dialog_title;
            TextView upgradeDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (upgradeDialogTitle == null) {
                break missingId;
            }

            // All five child lookups have succeeded by this point; only the root cast can still
            // fail.
            return new UpgradeDialogFragmentBinding((ScrollView) rootView, upgradeDialogDescription, upgradeDialogImage, upgradeDialogPrice, upgradeDialogPriceLabel, upgradeDialogTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
