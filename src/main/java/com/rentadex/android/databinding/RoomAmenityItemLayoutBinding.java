/*
 * Wraps one room amenity row: a ConstraintLayout root, its icon and its label. inflate creates the
 * row, adds it to parent only when attachToParent is true, and passes it to bind, which finds the
 * icon and then the label and throws, naming the first missing id, when either is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of one room amenity: icon and label.
 */
public final class RoomAmenityItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView amenityIcon;

  @NonNull
  public final TextView amenityLabel;

  public RoomAmenityItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView amenityIcon, @NonNull TextView amenityLabel) {
    this.rootView = rootView;
    this.amenityIcon = amenityIcon;
    this.amenityLabel = amenityLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAmenityItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent; the
    // addView below attaches it when asked.
    View root = inflater.inflate(R.layout.room_amenity_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomAmenityItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id records each id before its lookup, so a break leaves it naming the missing view; a
    // missing icon is reported even if the label is also absent.
    missingId: {
      id = R.id.amenity_icon;
      ImageView amenityIcon = ViewBindings.findChildViewById(rootView, id);
      if (amenityIcon == null) {
        break missingId;
      }

      id = R.id.amenity_label;
      TextView amenityLabel = ViewBindings.findChildViewById(rootView, id);
      if (amenityLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new RoomAmenityItemLayoutBinding((ConstraintLayout) rootView, amenityIcon, amenityLabel);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
