/*
 * Binds the header row of a guest profile list, whose root is itself a CheckableLinearLayout
 * holding an edit icon, a radio button and a title. inflate builds the row detached, optionally
 * attaches it, then binds it. bind needs all three children and throws naming the first one
 * missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.checkable.CheckableLinearLayout;

public final class GuestProfileListHeaderBinding implements ViewBinding {
  public final CheckableLinearLayout rootView;

  public final ImageView editGuest;

  /**
   * Filled from the view with id select_current_guest, not from an id named radioButton, so code
   * that uses this field reads that view.
   */
  public final RadioButton radioButton;

  public final TextView title;

  /**
   * The third parameter is named selectCurrentGuest but is stored in radioButton.
   */
  public GuestProfileListHeaderBinding(CheckableLinearLayout rootView, ImageView editGuest,
      RadioButton selectCurrentGuest, TextView title) {
    this.rootView = rootView;
    this.editGuest = editGuest;
    this.radioButton = selectCurrentGuest;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestProfileListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_profile_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestProfileListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // edit_guest and title are the same ids the item binding uses, so the two layouts share
      // these names.
      id = R.id.edit_guest;
      ImageView editGuest = ViewBindings.findChildViewById(rootView, id);
      if (editGuest == null) {
        break missingId;
      }

      id = R.id.select_current_guest;
      RadioButton selectCurrentGuest = ViewBindings.findChildViewById(rootView, id);
      if (selectCurrentGuest == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a CheckableLinearLayout root; every child has already been checked
      // non-null.
      return new GuestProfileListHeaderBinding((CheckableLinearLayout) rootView, editGuest, selectCurrentGuest, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
