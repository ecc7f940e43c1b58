/*
 * Moves the details list as the gallery list scrolls: the coordinator pairs the two views by id
 * through layoutDependsOn, then sends nested pre-scroll events here, which turn half of each
 * vertical delta into a pixel offset.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;

public class GalleryBehavior extends CoordinatorLayout.Behavior {

    /**
     * Child translationY read on the first pre-scroll; -1 marks it as not yet read.
     */
    public float mInitialTranslation = -1;

    public GalleryBehavior() { }

    @Override public boolean layoutDependsOn(
            CoordinatorLayout parent,
            View child,
            View dependency) {

        return child.getId() == R.id.detailsView &&
                dependency.getId() == R.id.galleryView;
    }

    @Override public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            int dx, int dy,
            int[] consumed) {

        if (mInitialTranslation == -1) {
            mInitialTranslation = child.getTranslationY();
        }

        RecyclerView details = (RecyclerView) child;
        RecyclerView gallery = (RecyclerView) target;

        if (gallery.canScrollVertically(dy)) {

            // Negated half of dy, truncated toward zero: dy 25 gives -12 and dy -25 gives 12.
            int translate = -(int) (dy / 2f);

            if (translate > mInitialTranslation) {
                ViewCompat.offsetTopAndBottom(details, translate);
            }
        }
    }
}
