/*
 * Binds the featured deal card before its reveal: background and cover images, title, subtitle,
 * price text and a SwipeView with id trace_to_unlock. An instance is built by bind from an already
 * inflated CardView root, and its public final fields give callers direct access to those views.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.trace.SwipeView;

public final class FeaturedDealPreRevealLayoutBinding implements ViewBinding {
  public final CardView rootView;

  public final ImageView featuredDealBackground;

  public final TextView featuredDealSubtitle;

  public final TextView featuredDealTitle;

  public final ImageView featuredDealUnlockRevealCover;

  public final TextView price;

  public final SwipeView traceToUnlock;

  public FeaturedDealPreRevealLayoutBinding(CardView rootView, ImageView featuredDealBackground,
      TextView featuredDealSubtitle, TextView featuredDealTitle,
      ImageView featuredDealUnlockRevealCover, TextView price, SwipeView traceToUnlock) {
    this.rootView = rootView;
    this.featuredDealBackground = featuredDealBackground;
    this.featuredDealSubtitle = featuredDealSubtitle;
    this.featuredDealTitle = featuredDealTitle;
    this.featuredDealUnlockRevealCover = featuredDealUnlockRevealCover;
    this.price = price;
    this.traceToUnlock = traceToUnlock;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FeaturedDealPreRevealLayoutBinding bind(View rootView) {
    // Casting the root to CardView throws ClassCastException for any other root type. The children
    // come from findViewById, which yields null for an absent id, and no field is checked for
    // presence before construction.
    return new FeaturedDealPreRevealLayoutBinding((CardView) rootView,
        rootView.findViewById(R.id.featured_deal_background),
        rootView.findViewById(R.id.featured_deal_subtitle),
        rootView.findViewById(R.id.featured_deal_title),
        rootView.findViewById(R.id.featured_deal_unlock_reveal_cover),
        rootView.findViewById(R.id.price),
        rootView.findViewById(R.id.trace_to_unlock));
  }

}
