/*
 * Binds a reviews overview row made of a summary text and a title text. inflate attaches the row
 * layout to the caller's parent and binds that parent, so the parent becomes rootView. bind looks
 * up the summary first and the title second, and throws a NullPointerException naming whichever id
 * is missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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

  @NonNull
  public static HotelProfileCardReviewsOverviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hotel_profile_card_reviews_overview_row, parent);
    // The parent, not the inflated row, is handed to bind, so both text views are searched for
    // among all of the parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static HotelProfileCardReviewsOverviewRowBinding bind(@NonNull View rootView) {
    int id;
    // If the summary is found but the title is not, id was last set to the title's id, so the
    // message names R.id.hotel_profile_card_reviews_overview_row_title.
    missingId: {
      id = R.id.hotel_profile_card_reviews_overview_row_summary_text;
      TextView hotelProfileCardReviewsOverviewRowSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewsOverviewRowSummaryText == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_reviews_overview_row_title;
      TextView hotelProfileCardReviewsOverviewRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewsOverviewRowTitle == null) {
        break missingId;
      }

      return new HotelProfileCardReviewsOverviewRowBinding(rootView, hotelProfileCardReviewsOverviewRowSummaryText, hotelProfileCardReviewsOverviewRowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
