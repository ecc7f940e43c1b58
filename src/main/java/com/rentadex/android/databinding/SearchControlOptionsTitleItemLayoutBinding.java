package com.rentadex.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Title row: a text view and a divider view inside a RelativeLayout root.
 */
public final class SearchControlOptionsTitleItemLayoutBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final AppCompatTextView searchControlsTitle;
    public final View searchControlsTitleDivider;

    public SearchControlOptionsTitleItemLayoutBinding(RelativeLayout rootView, AppCompatTextView searchControlsTitle, View searchControlsTitleDivider) {
        this.rootView = rootView;
        this.searchControlsTitle = searchControlsTitle;
        this.searchControlsTitleDivider = searchControlsTitleDivider;
    }

    /**
     * Hands back the RelativeLayout as a plain View; read rootView for the typed one.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
