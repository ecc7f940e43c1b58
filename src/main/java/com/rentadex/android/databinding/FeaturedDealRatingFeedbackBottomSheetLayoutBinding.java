/*
 * Holds the root ConstraintLayout of a rating feedback bottom sheet along with its RecyclerView of
 * options and its title text. The class has only a constructor and getRoot, so whoever creates it
 * must already have the three views and passes them in directly.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FeaturedDealRatingFeedbackBottomSheetLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView featuredDealRatingFeedbackOptions;

  public final TextView featuredDealRatingFeedbackTitle;

  public FeaturedDealRatingFeedbackBottomSheetLayoutBinding(ConstraintLayout rootView,
      RecyclerView featuredDealRatingFeedbackOptions, TextView featuredDealRatingFeedbackTitle) {
    this.rootView = rootView;
    this.featuredDealRatingFeedbackOptions = featuredDealRatingFeedbackOptions;
    this.featuredDealRatingFeedbackTitle = featuredDealRatingFeedbackTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
