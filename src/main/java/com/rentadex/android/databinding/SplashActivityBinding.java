package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * rootView and splashContainer are separate ConstraintLayout fields, so code must name the one it
 * means.
 */
public final class SplashActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout splashContainer;
    public final View splashFakeBackground;
    public final TextView splashFooterMessage;
    public final ImageView splashHbed;
    public final ImageView splashHbedNeon;
    public final TextView splashLoadingText;
    public final TextView splashPerksLevel;
    public final TextView splashWelcomeText;
    public final View splashWelcomeTextDivider;

    /**
     * Ten positional arguments with repeated types: two ConstraintLayouts, two Views, four
     * TextViews, two ImageViews. Any swap within a type compiles, so match the name order after
     * the root.
     */
    public SplashActivityBinding(ConstraintLayout rootView, ConstraintLayout splashContainer, View splashFakeBackground, TextView splashFooterMessage, ImageView splashHbed, ImageView splashHbedNeon, TextView splashLoadingText, TextView splashPerksLevel, TextView splashWelcomeText, View splashWelcomeTextDivider) {
        this.rootView = rootView;
        this.splashContainer = splashContainer;
        this.splashFakeBackground = splashFakeBackground;
        this.splashFooterMessage = splashFooterMessage;
        this.splashHbed = splashHbed;
        this.splashHbedNeon = splashHbedNeon;
        this.splashLoadingText = splashLoadingText;
        this.splashPerksLevel = splashPerksLevel;
        this.splashWelcomeText = splashWelcomeText;
        this.splashWelcomeTextDivider = splashWelcomeTextDivider;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
