/*
 * Binds a guest profile form whose root is a MaxWidthFrameLayout holding email, first name and
 * last name fields and a save button. inflate builds the layout with no parent and passes it to
 * bind. bind looks up the four children in that order and throws a NullPointerException naming the
 * first one missing.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

public final class AddNewGuestProfileActivityBinding implements ViewBinding {
  @NonNull
  public final MaxWidthFrameLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final Button save;

  public AddNewGuestProfileActivityBinding(@NonNull MaxWidthFrameLayout rootView,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull Button save) {
    this.rootView = rootView;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.save = save;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewGuestProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied and the caller
    // attaches the view.
    View root = inflater.inflate(R.layout.add_new_guest_profile_activity, null, false);
    return bind(root);
  }

  @NonNull
  public static AddNewGuestProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow email, first_name, last_name, save; with first_name and save both absent,
      // the message names first_name.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a MaxWidthFrameLayout or a subclass, or this cast throws
      // ClassCastException.
      return new AddNewGuestProfileActivityBinding((MaxWidthFrameLayout) rootView, email, firstName, lastName, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
