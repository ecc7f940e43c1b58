package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a row with an icon, a title and a subtitle.
 */
public final class AccountDoubleLabelRowLayoutBinding implements ViewBinding {
    public final ImageView accountDoubleLabelIcon;
    public final TextView accountDoubleLabelSubtitle;
    public final TextView accountDoubleLabelTitle;
    public final ConstraintLayout rootView;

    /**
     * Subtitle comes before title and both are TextViews, so swapping the two arguments still
     * compiles but binds the wrong views.
     */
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
}
