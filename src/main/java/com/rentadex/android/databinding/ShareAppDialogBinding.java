package com.rentadex.android.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ShareAppDialogBinding implements ViewBinding {
    public final GridView availableAppsGrid;
    public final RelativeLayout rootView;

    /**
     * Root comes first, then the grid. Fields are final, so a new view tree needs a new binding.
     */
    public ShareAppDialogBinding(RelativeLayout rootView, GridView availableAppsGrid) {
        this.rootView = rootView;
        this.availableAppsGrid = availableAppsGrid;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
