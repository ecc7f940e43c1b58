package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a plain View holding two TextViews. The constructor takes summary text before title,
 * and since both are TextViews, a swap compiles unnoticed.
 */
public final class HotelProfileCardReviewsOverviewRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hotelProfileCardReviewsOverviewRowSummaryText;

  @NonNull
  public final TextView hotelProfileCardReviewsOverviewRowTitle;

  public HotelProfileCardReviewsOverviewRowBinding(@NonNull View rootView,
      @NonNull TextView hotelProfileCardReviewsOverviewRowSummaryText,
      @NonNull TextView hotelProfileCardReviewsOverviewRowTitle) {
    this.rootView = rootView;
    this.hotelProfileCardReviewsOverviewRowSummaryText = hotelProfileCardReviewsOverviewRowSummaryText;
    this.hotelProfileCardReviewsOverviewRowTitle = hotelProfileCardReviewsOverviewRowTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
