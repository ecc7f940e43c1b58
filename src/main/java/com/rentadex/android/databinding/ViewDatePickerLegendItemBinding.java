/*
 * Binds a date picker legend item by finding its two required children, color_circle and then
 * label, under the given root and keeping them with that root. The first missing child ends the
 * search, and its resource name is put in a NullPointerException, so a layout without both
 * children fails when bound.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of a date picker legend item merged into its view: the color circle and the label.
 */
public final class ViewDatePickerLegendItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View colorCircle;

  @NonNull
  public final TextView label;

  public ViewDatePickerLegendItemBinding(@NonNull View rootView, @NonNull View colorCircle,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDatePickerLegendItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID last looked up, so after a break it names the missing child, and both checks
    // share the one throw below.
    missingId: {
      id = R.id.color_circle;
      View colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewDatePickerLegendItemBinding(rootView, colorCircle, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
