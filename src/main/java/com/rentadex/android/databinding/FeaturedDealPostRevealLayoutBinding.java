/*
 * Holds typed references to the views of a featured deal card after its reveal: two rating option
 * images, a rating group, a rating message and a timer text. Callers get an instance through bind
 * on an already inflated CardView and read the public final fields directly.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.rentadex.android.prod.R;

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

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FeaturedDealPostRevealLayoutBinding bind(View rootView) {
    // The root is cast to CardView, so a root of another type throws ClassCastException. Each
    // child comes from plain findViewById, which returns null when no descendant has the id, so
    // any of these fields can hold null and no missing-view error is raised here.
    return new FeaturedDealPostRevealLayoutBinding((CardView) rootView,
        rootView.findViewById(R.id.featured_deal_negative_option),
        rootView.findViewById(R.id.featured_deal_positive_option),
        rootView.findViewById(R.id.featured_deal_rating_group),
        rootView.findViewById(R.id.featured_deal_rating_message),
        rootView.findViewById(R.id.thunder_timer));
  }

}
