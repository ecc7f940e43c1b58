/*
 * Installs the bell animation once it loads: when Lottie delivers a composition, the view's bell
 * drawable receives it and the watch-searches button is switched to the state drawable that holds
 * the bell.
 */
package com.rentadex.android.prod.controls;

import android.graphics.drawable.StateListDrawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public final class SearchControlsBellState implements OnCompositionLoadedListener {
    public final SearchControlsView view;
    public final StateListDrawable drawable;

    public SearchControlsBellState(SearchControlsView view, StateListDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // A null composition leaves both the bell and the button image untouched.
        if (composition == null) {
            return;
        }
        this.view.jingleBell.setComposition(composition);
        this.view.watchableSearchesButton.setImageDrawable(this.drawable);
    }
}
