/*
 * Holds the views of a hotel row in search results: an icon, a title, an address and a category
 * badge text under a ConstraintLayout root. The constructor stores the views as given and getRoot
 * returns the root; the badge is a TextView, so its content is set as text.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchHotelRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView htSearchHotelAddress;

  @NonNull
  public final TextView htSearchHotelCategoryBadge;

  @NonNull
  public final ImageView htSearchHotelIcon;

  @NonNull
  public final TextView htSearchHotelTitle;

  public HtSearchHotelRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView htSearchHotelAddress, @NonNull TextView htSearchHotelCategoryBadge,
      @NonNull ImageView htSearchHotelIcon, @NonNull TextView htSearchHotelTitle) {
    this.rootView = rootView;
    this.htSearchHotelAddress = htSearchHotelAddress;
    this.htSearchHotelCategoryBadge = htSearchHotelCategoryBadge;
    this.htSearchHotelIcon = htSearchHotelIcon;
    this.htSearchHotelTitle = htSearchHotelTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
