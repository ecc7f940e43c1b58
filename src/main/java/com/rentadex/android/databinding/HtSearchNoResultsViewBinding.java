/*
 * Binds a no-results view made of a ConstraintLayout root with a Lottie animation child. The
 * static bind looks the animation up by id under the given root and either builds the binding or
 * throws, so a successful bind guarantees that both fields are non-null.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;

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

    @NonNull
    public static HtSearchNoResultsViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump straight to the throw below, with id still
        // set to the view that was not found.
        missingId: {
            id = R.id.ht_search_no_results_animation;
            LottieAnimationView htSearchNoResultsAnimation = ViewBindings.findChildViewById(rootView, id);
            if (htSearchNoResultsAnimation == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout raises
            // ClassCastException here.
            return new HtSearchNoResultsViewBinding((ConstraintLayout) rootView, htSearchNoResultsAnimation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
