/*
 * Wraps one rating feedback row: an icon, a message text and the ConstraintLayout root returned by
 * getRoot. Instances come only from the constructor, with every view supplied by the caller.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FeaturedDealRatingFeedbackItemLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView featuredDealRatingFeedbackIcon;

  public final TextView featuredDealRatingFeedbackMessage;

  /**
   * The root is the last parameter here, not the first as in the sibling bindings, so callers must
   * pass the icon, then the message, then the root.
   */
  public FeaturedDealRatingFeedbackItemLayoutBinding(ImageView featuredDealRatingFeedbackIcon,
      TextView featuredDealRatingFeedbackMessage, ConstraintLayout rootView) {
    this.rootView = rootView;
    this.featuredDealRatingFeedbackIcon = featuredDealRatingFeedbackIcon;
    this.featuredDealRatingFeedbackMessage = featuredDealRatingFeedbackMessage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
