package com.rentadex.android.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binds the empty-results layout: a Lottie animation view under a ConstraintLayout root. Both
 * views are supplied by the caller, not looked up here.
 */
public final class HtSearchNoResultsViewBinding implements ViewBinding {
    public final LottieAnimationView htSearchNoResultsAnimation;
    public final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public HtSearchNoResultsViewBinding(ConstraintLayout rootView, LottieAnimationView htSearchNoResultsAnimation) {
        this.rootView = rootView;
        this.htSearchNoResultsAnimation = htSearchNoResultsAnimation;
    }
}
