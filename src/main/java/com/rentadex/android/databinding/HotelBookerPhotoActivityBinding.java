/*
 * Holds typed references to a LinearLayout root, a photo GridView, an inner LinearLayout container
 * and an upload Button. The constructor only stores views the caller has already found, and
 * getRoot returns the outer root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HotelBookerPhotoActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GridView bookPhotoGrid;

  @NonNull
  public final LinearLayout bookerPhotoContainer;

  @NonNull
  public final Button uploadButton;

  public HotelBookerPhotoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull GridView bookPhotoGrid, @NonNull LinearLayout bookerPhotoContainer,
      @NonNull Button uploadButton) {
    this.rootView = rootView;
    this.bookPhotoGrid = bookPhotoGrid;
    this.bookerPhotoContainer = bookerPhotoContainer;
    this.uploadButton = uploadButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
