/*
 * Binds the six child views of a review row: an avatar text view, the comment, the date, the perks
 * level, the reviewer name and a thumbnail image. inflate attaches the row layout to the given
 * parent and then calls bind on that parent, so the parent itself becomes rootView and the six
 * children are searched for inside it. bind looks up each child by id in a fixed order and stops
 * at the first one that is absent, throwing a NullPointerException that names the missing id. The
 * holder is built only when all six are found.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class HotelProfileCardReviewRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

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

  @NonNull
  public static HotelProfileCardReviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail here with the message "parent" instead of
    // somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent and returns parent, so its
    // return value is not needed.
    inflater.inflate(R.layout.hotel_profile_card_review_row, parent);
    // rootView becomes the caller's container rather than a row-specific view, so getRoot on the
    // result returns the parent.
    return bind(parent);
  }

  /**
   * Can also be called directly on any view that already contains these six ids, with no
   * inflation.
   */
  @NonNull
  public static HotelProfileCardReviewRowBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the id searched last. For example, if the date view is absent, id equals
    // R.id.hotel_profile_card_review_row_date and the exception names that resource.
    missingId: {
      id = R.id.hotel_profile_card_review_row_avatar_view;
      AppCompatTextView hotelProfileCardReviewRowAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowAvatarView == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_review_row_comment;
      TextView hotelProfileCardReviewRowComment = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowComment == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_review_row_date;
      TextView hotelProfileCardReviewRowDate = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowDate == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_review_row_perks_level;
      TextView hotelProfileCardReviewRowPerksLevel = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowPerksLevel == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_review_row_reviewer_name;
      TextView hotelProfileCardReviewRowReviewerName = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowReviewerName == null) {
        break missingId;
      }

      id = R.id.hotel_profile_card_review_row_thumb_view;
      ImageView hotelProfileCardReviewRowThumbView = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardReviewRowThumbView == null) {
        break missingId;
      }

      return new HotelProfileCardReviewRowBinding(rootView, hotelProfileCardReviewRowAvatarView, hotelProfileCardReviewRowComment, hotelProfileCardReviewRowDate, hotelProfileCardReviewRowPerksLevel, hotelProfileCardReviewRowReviewerName, hotelProfileCardReviewRowThumbView);
    }
    // getResourceName turns the numeric id into a package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
