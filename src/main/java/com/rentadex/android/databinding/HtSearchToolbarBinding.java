package com.rentadex.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the search toolbar, rooted at a Toolbar. The clear and back buttons are both
 * ImageViews, so the constructor still compiles if they are passed in the wrong order.
 */
public final class HtSearchToolbarBinding implements ViewBinding {
    public final ImageView htSearchClearButton;
    public final ImageView htSearchToolbarBackButton;
    public final ProgressBar htSearchToolbarLoadingIndicator;
    public final EditText htSearchToolbarSearchInput;
    public final Toolbar rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchToolbarBinding(Toolbar rootView, ImageView htSearchClearButton, ImageView htSearchToolbarBackButton, ProgressBar htSearchToolbarLoadingIndicator, EditText htSearchToolbarSearchInput) {
        this.rootView = rootView;
        this.htSearchClearButton = htSearchClearButton;
        this.htSearchToolbarBackButton = htSearchToolbarBackButton;
        this.htSearchToolbarLoadingIndicator = htSearchToolbarLoadingIndicator;
        this.htSearchToolbarSearchInput = htSearchToolbarSearchInput;
    }
}
