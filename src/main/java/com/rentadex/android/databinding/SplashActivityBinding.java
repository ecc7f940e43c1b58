/*
 * Holds the splash screen's views: a ConstraintLayout root with a nested container, a background
 * view, several text views, two image views and a divider. inflate builds the layout with no
 * parent and delegates to bind, which resolves nine ids one after another in a fixed order and
 * stops at the first that is absent. The holder is built only when all nine are found, so every
 * field is non-null after a successful bind.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class SplashActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A separate ConstraintLayout found inside the root; it is never the same object as rootView,
     * because child lookups do not match the root itself.
     */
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
     * Stores references only and does no lookups or null checks, so direct callers must supply all
     * ten views themselves.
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

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root has no parent-derived LayoutParams and is not
        // attached anywhere.
        View root = inflater.inflate(R.layout.splash_activity, null, false);
        return bind(root);
    }

    @NonNull
    public static SplashActivityBinding bind(@NonNull View rootView) {
        int id;
        // The nine checks run in the order of the fields above; reordering them changes which id
        // is reported when several are missing.
        missingId: {
            id = R.id.splash_container;
            ConstraintLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
            if (splashContainer == null) {
                break missingId;
            }

            id = R.id.splash_fake_background;
            View splashFakeBackground = ViewBindings.findChildViewById(rootView, id);
            if (splashFakeBackground == null) {
                break missingId;
            }

            id = R.id.splash_footer_message;
            TextView splashFooterMessage = ViewBindings.findChildViewById(rootView, id);
            if (splashFooterMessage == null) {
                break missingId;
            }

            id = R.id.splash_hbed;
            ImageView splashHbed = ViewBindings.findChildViewById(rootView, id);
            if (splashHbed == null) {
                break missingId;
            }

            id = R.id.splash_hbed_neon;
            ImageView splashHbedNeon = ViewBindings.findChildViewById(rootView, id);
            if (splashHbedNeon == null) {
                break missingId;
            }

            id = R.id.splash_loading_text;
            TextView splashLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (splashLoadingText == null) {
                break missingId;
            }

            id = R.id.splash_perks_level;
            TextView splashPerksLevel = ViewBindings.findChildViewById(rootView, id);
            if (splashPerksLevel == null) {
                break missingId;
            }

            id = R.id.splash_welcome_text;
            TextView splashWelcomeText = ViewBindings.findChildViewById(rootView, id);
            if (splashWelcomeText == null) {
                break missingId;
            }

            id = R.id.splash_welcome_text_divider;
            View splashWelcomeTextDivider = ViewBindings.findChildViewById(rootView, id);
            if (splashWelcomeTextDivider == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root cast throws
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            return new SplashActivityBinding((ConstraintLayout) rootView, splashContainer, splashFakeBackground, splashFooterMessage, splashHbed, splashHbedNeon, splashLoadingText, splashPerksLevel, splashWelcomeText, splashWelcomeTextDivider);
        }
        // Example: if the first five ids resolve but splash_loading_text does not, id still equals
        // R.id.splash_loading_text and that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
