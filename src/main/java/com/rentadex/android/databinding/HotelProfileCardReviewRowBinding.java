package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one review row: the root plus six children, all fixed at construction and never
 * reassigned.
 */
public final class HotelProfileCardReviewRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The avatar is typed as AppCompatTextView, not ImageView, so code filling it must use TextView
   * methods.
   */
  @NonNull
  public final AppCompatTextView hotelProfileCardReviewRowAvatarView;

  @NonNull
  public final TextView hotelProfileCardReviewRowComment;

  @NonNull
  public final TextView hotelProfileCardReviewRowDate;

  @NonNull
  public final TextView hotelProfileCardReviewRowPerksLevel;

  @NonNull
  public final TextView hotelProfileCardReviewRowReviewerName;

  /**
   * The thumbnail is the only ImageView in the row.
   */
  @NonNull
  public final ImageView hotelProfileCardReviewRowThumbView;

  public HotelProfileCardReviewRowBinding(@NonNull View rootView,
      @NonNull AppCompatTextView hotelProfileCardReviewRowAvatarView,
      @NonNull TextView hotelProfileCardReviewRowComment,
      @NonNull TextView hotelProfileCardReviewRowDate,
      @NonNull TextView hotelProfileCardReviewRowPerksLevel,
      @NonNull TextView hotelProfileCardReviewRowReviewerName,
      @NonNull ImageView hotelProfileCardReviewRowThumbView) {
    this.rootView = rootView;
    this.hotelProfileCardReviewRowAvatarView = hotelProfileCardReviewRowAvatarView;
    this.hotelProfileCardReviewRowComment = hotelProfileCardReviewRowComment;
    this.hotelProfileCardReviewRowDate = hotelProfileCardReviewRowDate;
    this.hotelProfileCardReviewRowPerksLevel = hotelProfileCardReviewRowPerksLevel;
    this.hotelProfileCardReviewRowReviewerName = hotelProfileCardReviewRowReviewerName;
    this.hotelProfileCardReviewRowThumbView = hotelProfileCardReviewRowThumbView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
