package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.details.OnClickRotatableImageView;

/**
 * Sub-header row holding subTitle and the collapseToggleImage view.
 */
public final class ViewDetailsCollapsableSubHeaderBinding implements ViewBinding {
    public final OnClickRotatableImageView collapseToggleImage;
    public final ConstraintLayout rootView;
    public final AppCompatTextView subTitle;

    /**
     * The three argument types all differ, so a misordered call is rejected at compile time.
     */
    public ViewDetailsCollapsableSubHeaderBinding(ConstraintLayout rootView, OnClickRotatableImageView collapseToggleImage, AppCompatTextView subTitle) {
        this.rootView = rootView;
        this.collapseToggleImage = collapseToggleImage;
        this.subTitle = subTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
