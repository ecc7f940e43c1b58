/*
 * Wraps the hotel map screen's root and the ViewStub the map comes from. bind is the only factory
 * here: it looks up the stub under a root already inflated by the caller and throws, naming the
 * id, when the stub is absent.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of the hotel map screen: the stub the map is inflated from.
 */
public final class HotelMapListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Inflating a ViewStub replaces it in the hierarchy, but this field keeps pointing at the stub
   * itself.
   */
  @NonNull
  public final ViewStub mapVewStub;

  public HotelMapListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub mapVewStub) {
    this.rootView = rootView;
    this.mapVewStub = mapVewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelMapListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mapVewStub is the only required child; a break here reports that id.
      id = R.id.mapVewStub;
      ViewStub mapVewStub = ViewBindings.findChildViewById(rootView, id);
      if (mapVewStub == null) {
        break missingId;
      }

      return new HotelMapListActivityBinding((ConstraintLayout) rootView, mapVewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
