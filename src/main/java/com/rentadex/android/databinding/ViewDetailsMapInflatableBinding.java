package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsMapView;

/**
 * DetailsMapView is the only view held. getRoot returns it as View, so callers that need its own
 * methods read rootView.
 */
public final class ViewDetailsMapInflatableBinding implements ViewBinding {
  @NonNull
  public final DetailsMapView rootView;

  public ViewDetailsMapInflatableBinding(@NonNull DetailsMapView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
