/*
 * Binds one guest profile row: a LinearLayout root holding an edit icon, a radio button, a
 * CheckableLinearLayout with id select_guest and a title text. inflate creates the row detached,
 * optionally adds it to the parent and binds it. bind requires all four children and throws naming
 * the first one missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

public final class GuestProfileItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView editGuest;

  public final RadioButton radioButton;

  public final CheckableLinearLayout selectGuest;

  public final TextView title;

  public GuestProfileItemBinding(LinearLayout rootView, ImageView editGuest,
      RadioButton radioButton, CheckableLinearLayout selectGuest, TextView title) {
    this.rootView = rootView;
    this.editGuest = editGuest;
    this.radioButton = radioButton;
    this.selectGuest = selectGuest;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the row itself and bind can cast it to LinearLayout.
    View root = inflater.inflate(R.layout.guest_profile_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestProfileItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is named when several are absent; with both
    // radioButton and title missing, radioButton is reported.
    missingId: {
      id = R.id.edit_guest;
      ImageView editGuest = ViewBindings.findChildViewById(rootView, id);
      if (editGuest == null) {
        break missingId;
      }

      // This id is the camel case radioButton, while the header binding looks up its radio button
      // under select_current_guest.
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.select_guest;
      CheckableLinearLayout selectGuest = ViewBindings.findChildViewById(rootView, id);
      if (selectGuest == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last step and throws ClassCastException if the root has
      // another type.
      return new GuestProfileItemBinding((LinearLayout) rootView, editGuest, radioButton, selectGuest, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
