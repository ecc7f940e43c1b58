package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the featured deal card after reveal. Every field is final and set once in the
 * constructor, so showing other views needs a new binding.
 */
public final class FeaturedDealPostRevealLayoutBinding implements ViewBinding {
  public final CardView rootView;

  public final ImageView featuredDealNegativeOption;

  public final ImageView featuredDealPositiveOption;

  public final Group featuredDealRatingGroup;

  public final TextView featuredDealRatingMessage;

  public final AppCompatTextView thunderTimer;

  public FeaturedDealPostRevealLayoutBinding(CardView rootView,
      ImageView featuredDealNegativeOption, ImageView featuredDealPositiveOption,
      Group featuredDealRatingGroup, TextView featuredDealRatingMessage,
      AppCompatTextView thunderTimer) {
    this.rootView = rootView;
    this.featuredDealNegativeOption = featuredDealNegativeOption;
    this.featuredDealPositiveOption = featuredDealPositiveOption;
    this.featuredDealRatingGroup = featuredDealRatingGroup;
    this.featuredDealRatingMessage = featuredDealRatingMessage;
    this.thunderTimer = thunderTimer;
  }

  /**
   * Returns the CardView passed in as rootView, widened to View as ViewBinding requires.
   */
  @Override
  public View getRoot() {
    return rootView;
  }

}
