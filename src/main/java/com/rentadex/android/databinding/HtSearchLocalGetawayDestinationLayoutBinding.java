/*
 * Holds direct references to the views of one local-getaway destination entry: a rounded image and
 * a title inside a ConstraintLayout root. No lookup or null check happens here. The caller
 * supplies all three views to the constructor, and getRoot returns the root it was given.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public final class HtSearchLocalGetawayDestinationLayoutBinding implements ViewBinding {
    public final RoundedImageView htSearchLocalGetawayDestinationImage;
    public final TextView htSearchLocalGetawayDestinationTitle;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchLocalGetawayDestinationLayoutBinding(ConstraintLayout rootView, RoundedImageView htSearchLocalGetawayDestinationImage, TextView htSearchLocalGetawayDestinationTitle) {
        this.rootView = rootView;
        this.htSearchLocalGetawayDestinationImage = htSearchLocalGetawayDestinationImage;
        this.htSearchLocalGetawayDestinationTitle = htSearchLocalGetawayDestinationTitle;
    }
}
