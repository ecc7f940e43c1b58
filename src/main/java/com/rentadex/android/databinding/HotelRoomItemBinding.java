/*
 * Binds the 21 child views of a hotel room card whose root is a CardView. These cover the image
 * and badges, the name, location and rating, the prices and their separators, the amenities
 * container, two constraint Groups, the status and social proof texts, and the sold-out and
 * unavailable overlays with their texts. inflate builds the card without attaching it, optionally
 * adds it to the parent, then hands the card root to bind. bind searches for each child by id in
 * the same order as the fields and builds the holder only when all are present. The first absent
 * id ends the search with a NullPointerException naming that resource.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.rentadex.android.prod.R;

public final class HotelRoomItemBinding implements ViewBinding {
  /**
   * The card itself. bind casts the supplied root to CardView, so bind must be given the card's
   * own root view.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FlexboxLayout hotelRoomItemAmenitiesContainer;

  @NonNull
  public final ImageView hotelRoomItemBadge;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so changing this one
   * shows or hides several views at once.
   */
  @NonNull
  public final Group hotelRoomItemCardAmenities;

  /**
   * A second Group, separate from the amenities one, so its referenced views can be toggled
   * independently.
   */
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
   * Declared as plain View, so only the base View API is available through this field without a
   * cast.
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

  @NonNull
  public static HotelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the card takes the parent's layout params when a parent is given,
    // but it is not added; attaching is decided separately below.
    View root = inflater.inflate(R.layout.hotel_room_item, parent, false);
    // When true, the card is appended as the parent's last child. Pass false where another
    // component adds the view itself, as a RecyclerView does with its item views.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the card root, unlike the row bindings in this package whose inflate binds the
    // parent container.
    return bind(root);
  }

  @NonNull
  public static HotelRoomItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the failing child. For example, if every
    // child up to the rating is found but the regular price is absent, the block exits with id
    // equal to R.id.hotel_room_item_regular_price, and the later views are never searched.
    missingId: {
      id = R.id.hotel_room_item_amenities_container;
      FlexboxLayout hotelRoomItemAmenitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemAmenitiesContainer == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_badge;
      ImageView hotelRoomItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemBadge == null) {
        break missingId;
      }

      // Groups are looked up by id like ordinary views; a layout without them makes bind throw.
      id = R.id.hotel_room_item_card_amenities;
      Group hotelRoomItemCardAmenities = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemCardAmenities == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_card_upgrade;
      Group hotelRoomItemCardUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemCardUpgrade == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_favorite_badge;
      AppCompatImageView hotelRoomItemFavoriteBadge = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemFavoriteBadge == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_image;
      ImageView hotelRoomItemImage = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemImage == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_location;
      TextView hotelRoomItemLocation = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemLocation == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_name;
      TextView hotelRoomItemName = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemName == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_price;
      TextView hotelRoomItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemPrice == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_price_metadata;
      TextView hotelRoomItemPriceMetadata = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemPriceMetadata == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_promo_badge;
      AppCompatTextView hotelRoomItemPromoBadge = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemPromoBadge == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_rating;
      TextView hotelRoomItemRating = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemRating == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_regular_price;
      TextView hotelRoomItemRegularPrice = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemRegularPrice == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_separator_location;
      TextView hotelRoomItemSeparatorLocation = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemSeparatorLocation == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_separator_price_meta_data;
      TextView hotelRoomItemSeparatorPriceMetaData = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemSeparatorPriceMetaData == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_social_proof;
      TextView hotelRoomItemSocialProof = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemSocialProof == null) {
        break missingId;
      }

      // The overlays are required like every other child: a layout without them makes bind throw
      // rather than produce a holder with a null field.
      id = R.id.hotel_room_item_sold_out_overlay;
      View hotelRoomItemSoldOutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemSoldOutOverlay == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_sold_out_text;
      TextView hotelRoomItemSoldOutText = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemSoldOutText == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_status;
      TextView hotelRoomItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemStatus == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_unavailable_overlay;
      View hotelRoomItemUnavailableOverlay = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemUnavailableOverlay == null) {
        break missingId;
      }

      id = R.id.hotel_room_item_unavailable_text;
      TextView hotelRoomItemUnavailableText = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomItemUnavailableText == null) {
        break missingId;
      }

      // The CardView cast happens only after all 21 lookups succeed, so a wrong root type surfaces
      // as a ClassCastException rather than the missing-id error.
      return new HotelRoomItemBinding((CardView) rootView, hotelRoomItemAmenitiesContainer, hotelRoomItemBadge, hotelRoomItemCardAmenities, hotelRoomItemCardUpgrade, hotelRoomItemFavoriteBadge, hotelRoomItemImage, hotelRoomItemLocation, hotelRoomItemName, hotelRoomItemPrice, hotelRoomItemPriceMetadata, hotelRoomItemPromoBadge, hotelRoomItemRating, hotelRoomItemRegularPrice, hotelRoomItemSeparatorLocation, hotelRoomItemSeparatorPriceMetaData, hotelRoomItemSocialProof, hotelRoomItemSoldOutOverlay, hotelRoomItemSoldOutText, hotelRoomItemStatus, hotelRoomItemUnavailableOverlay, hotelRoomItemUnavailableText);
    }
    // This is reached only through a break, where id holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
