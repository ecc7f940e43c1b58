package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.BookerImageView;

/**
 * Binding for a row of three photo slots and a view-all text; the slot count is fixed by the three
 * fields.
 */
public final class AccountPhotosRowLayoutBinding implements ViewBinding {
    public final BookerImageView accountPhotosPhoto1;
    public final BookerImageView accountPhotosPhoto2;
    public final BookerImageView accountPhotosPhoto3;
    public final TextView accountPhotosViewAll;
    public final ConstraintLayout rootView;

    /**
     * The photo arguments share one type, so their order decides which slot each view fills.
     */
    public AccountPhotosRowLayoutBinding(ConstraintLayout rootView, BookerImageView accountPhotosPhoto1, BookerImageView accountPhotosPhoto2, BookerImageView accountPhotosPhoto3, TextView accountPhotosViewAll) {
        this.rootView = rootView;
        this.accountPhotosPhoto1 = accountPhotosPhoto1;
        this.accountPhotosPhoto2 = accountPhotosPhoto2;
        this.accountPhotosPhoto3 = accountPhotosPhoto3;
        this.accountPhotosViewAll = accountPhotosViewAll;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
