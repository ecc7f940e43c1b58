package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds every view of one hotel room card, rooted at a CardView. All 21 child references are final
 * and non-null, so a view that may be hidden is still present and must be shown or hidden rather
 * than tested for null.
 */
public final class HotelRoomItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FlexboxLayout hotelRoomItemAmenitiesContainer;

  @NonNull
  public final ImageView hotelRoomItemBadge;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Visibility set
   * directly on a member can be overridden when the group is updated.
   */
  @NonNull
  public final Group hotelRoomItemCardAmenities;

  @NonNull
  public final Group hotelRoomItemCardUpgrade;

  @NonNull
  public final AppCompatImageView hotelRoomItemFavoriteBadge;

  @NonNull
  public final ImageView hotelRoomItemImage;

  @NonNull
  public final TextView hotelRoomItemLocation;

  @NonNull
  public final TextView hotelRoomItemName;

  @NonNull
  public final TextView hotelRoomItemPrice;

  @NonNull
  public final TextView hotelRoomItemPriceMetadata;

  @NonNull
  public final AppCompatTextView hotelRoomItemPromoBadge;

  @NonNull
  public final TextView hotelRoomItemRating;

  @NonNull
  public final TextView hotelRoomItemRegularPrice;

  @NonNull
  public final TextView hotelRoomItemSeparatorLocation;

  @NonNull
  public final TextView hotelRoomItemSeparatorPriceMetaData;

  @NonNull
  public final TextView hotelRoomItemSocialProof;

  /**
   * The sold-out and unavailable overlays are plain Views, each with its own TextView field. The
   * binding does not tie the overlay's visibility to its text.
   */
  @NonNull
  public final View hotelRoomItemSoldOutOverlay;

  @NonNull
  public final TextView hotelRoomItemSoldOutText;

  @NonNull
  public final TextView hotelRoomItemStatus;

  @NonNull
  public final View hotelRoomItemUnavailableOverlay;

  @NonNull
  public final TextView hotelRoomItemUnavailableText;

  /**
   * This constructor has twenty-two parameters, many of them TextViews. A swapped argument
   * compiles without complaint, so callers must follow the declared order exactly.
   */
  public HotelRoomItemBinding(@NonNull CardView rootView,
      @NonNull FlexboxLayout hotelRoomItemAmenitiesContainer, @NonNull ImageView hotelRoomItemBadge,
      @NonNull Group hotelRoomItemCardAmenities, @NonNull Group hotelRoomItemCardUpgrade,
      @NonNull AppCompatImageView hotelRoomItemFavoriteBadge, @NonNull ImageView hotelRoomItemImage,
      @NonNull TextView hotelRoomItemLocation, @NonNull TextView hotelRoomItemName,
      @NonNull TextView hotelRoomItemPrice, @NonNull TextView hotelRoomItemPriceMetadata,
      @NonNull AppCompatTextView hotelRoomItemPromoBadge, @NonNull TextView hotelRoomItemRating,
      @NonNull TextView hotelRoomItemRegularPrice,
      @NonNull TextView hotelRoomItemSeparatorLocation,
      @NonNull TextView hotelRoomItemSeparatorPriceMetaData,
      @NonNull TextView hotelRoomItemSocialProof, @NonNull View hotelRoomItemSoldOutOverlay,
      @NonNull TextView hotelRoomItemSoldOutText, @NonNull TextView hotelRoomItemStatus,
      @NonNull View hotelRoomItemUnavailableOverlay, @NonNull TextView hotelRoomItemUnavailableText) {
    this.rootView = rootView;
    this.hotelRoomItemAmenitiesContainer = hotelRoomItemAmenitiesContainer;
    this.hotelRoomItemBadge = hotelRoomItemBadge;
    this.hotelRoomItemCardAmenities = hotelRoomItemCardAmenities;
    this.hotelRoomItemCardUpgrade = hotelRoomItemCardUpgrade;
    this.hotelRoomItemFavoriteBadge = hotelRoomItemFavoriteBadge;
    this.hotelRoomItemImage = hotelRoomItemImage;
    this.hotelRoomItemLocation = hotelRoomItemLocation;
    this.hotelRoomItemName = hotelRoomItemName;
    this.hotelRoomItemPrice = hotelRoomItemPrice;
    this.hotelRoomItemPriceMetadata = hotelRoomItemPriceMetadata;
    this.hotelRoomItemPromoBadge = hotelRoomItemPromoBadge;
    this.hotelRoomItemRating = hotelRoomItemRating;
    this.hotelRoomItemRegularPrice = hotelRoomItemRegularPrice;
    this.hotelRoomItemSeparatorLocation = hotelRoomItemSeparatorLocation;
    this.hotelRoomItemSeparatorPriceMetaData = hotelRoomItemSeparatorPriceMetaData;
    this.hotelRoomItemSocialProof = hotelRoomItemSocialProof;
    this.hotelRoomItemSoldOutOverlay = hotelRoomItemSoldOutOverlay;
    this.hotelRoomItemSoldOutText = hotelRoomItemSoldOutText;
    this.hotelRoomItemStatus = hotelRoomItemStatus;
    this.hotelRoomItemUnavailableOverlay = hotelRoomItemUnavailableOverlay;
    this.hotelRoomItemUnavailableText = hotelRoomItemUnavailableText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
