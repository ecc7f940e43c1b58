/*
 * Holds the views of a city row in search results: a leading icon, a nested icon and a title text
 * under a ConstraintLayout root. The constructor stores the views as given and getRoot returns the
 * root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchCityRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView htSearchCityIcon;

  @NonNull
  public final ImageView htSearchCityNestedIcon;

  @NonNull
  public final TextView htSearchCityTitle;

  public HtSearchCityRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView htSearchCityIcon, @NonNull ImageView htSearchCityNestedIcon,
      @NonNull TextView htSearchCityTitle) {
    this.rootView = rootView;
    this.htSearchCityIcon = htSearchCityIcon;
    this.htSearchCityNestedIcon = htSearchCityNestedIcon;
    this.htSearchCityTitle = htSearchCityTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
