/*
 * Binds the view_details_map_inflatable layout, whose root element is a DetailsMapView. The
 * binding therefore wraps that single view and resolves no children.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsMapView;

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

  @NonNull
  public static ViewDetailsMapInflatableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation; the view joins parent below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_details_map_inflatable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsMapInflatableBinding bind(@NonNull View rootView) {
    // Checked by hand because a null would pass the cast below unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails this cast with ClassCastException.
    return new ViewDetailsMapInflatableBinding((DetailsMapView) rootView);
  }
}
