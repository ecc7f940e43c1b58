/*
 * Holds the add-guest form: three text inputs, each paired with its TextInputLayout container, and
 * a save button, all under a ConstraintLayout root. Only bind is offered, so the caller inflates
 * the layout and passes its root in. bind looks each view up by id, stopping at the first one
 * absent, and casts the root only after every lookup succeeds. A missing view becomes a
 * NullPointerException carrying its resource name, so a returned binding has every field set.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentadex.android.prod.R;

public final class AddGuestFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText addGuestEmailInput;

  @NonNull
  public final TextInputLayout addGuestEmailInputContainer;

  @NonNull
  public final TextInputEditText addGuestFirstNameInput;

  @NonNull
  public final TextInputLayout addGuestFirstNameInputContainer;

  @NonNull
  public final EditText addGuestLastNameInput;

  @NonNull
  public final TextInputLayout addGuestLastNameInputContainer;

  @NonNull
  public final Button addGuestSaveButton;

  /**
   * Parameters follow the field order; the three TextInputLayout parameters share a type, so
   * swapping them compiles but binds the wrong containers.
   */
  public AddGuestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addGuestEmailInput, @NonNull TextInputLayout addGuestEmailInputContainer,
      @NonNull TextInputEditText addGuestFirstNameInput,
      @NonNull TextInputLayout addGuestFirstNameInputContainer,
      @NonNull EditText addGuestLastNameInput,
      @NonNull TextInputLayout addGuestLastNameInputContainer,
      @NonNull Button addGuestSaveButton) {
    this.rootView = rootView;
    this.addGuestEmailInput = addGuestEmailInput;
    this.addGuestEmailInputContainer = addGuestEmailInputContainer;
    this.addGuestFirstNameInput = addGuestFirstNameInput;
    this.addGuestFirstNameInputContainer = addGuestFirstNameInputContainer;
    this.addGuestLastNameInput = addGuestLastNameInput;
    this.addGuestLastNameInputContainer = addGuestLastNameInputContainer;
    this.addGuestSaveButton = addGuestSaveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Expects the root of an already inflated form layout. A root that is not a ConstraintLayout
   * fails the cast in the return statement, after all lookups have succeeded.
   */
  @NonNull
  public static AddGuestFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The email and last-name inputs are declared as EditText, while the first-name input is
      // declared as TextInputEditText. Each element must be of its declared class or a subclass,
      // because the assignment casts to it; a TextInputEditText element satisfies an EditText
      // field, but not the reverse.
      id = R.id.add_guest_email_input;
      EditText addGuestEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (addGuestEmailInput == null) {
        break missingId;
      }

      // Each input and its container are separate lookups, so finding a container does not
      // guarantee its inner field exists; both are checked.
      id = R.id.add_guest_email_input_container;
      TextInputLayout addGuestEmailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (addGuestEmailInputContainer == null) {
        break missingId;
      }

      id = R.id.add_guest_first_name_input;
      TextInputEditText addGuestFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (addGuestFirstNameInput == null) {
        break missingId;
      }

      id = R.id.add_guest_first_name_input_container;
      TextInputLayout addGuestFirstNameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (addGuestFirstNameInputContainer == null) {
        break missingId;
      }

      id = R.id.add_guest_last_name_input;
      EditText addGuestLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (addGuestLastNameInput == null) {
        break missingId;
      }

      id = R.id.add_guest_last_name_input_container;
      TextInputLayout addGuestLastNameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (addGuestLastNameInputContainer == null) {
        break missingId;
      }

      // The save button is the last lookup, so it is named only when every earlier view is
      // present.
      id = R.id.add_guest_save_button;
      Button addGuestSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (addGuestSaveButton == null) {
        break missingId;
      }
      // Eight arguments in field order; the root cast happens here, after every child has been
      // found.
      return new AddGuestFragmentBinding((ConstraintLayout) rootView, addGuestEmailInput, addGuestEmailInputContainer, addGuestFirstNameInput, addGuestFirstNameInputContainer, addGuestLastNameInput, addGuestLastNameInputContainer, addGuestSaveButton);
    }
    // id still holds the last id tried, for example R.id.add_guest_save_button if only the button
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
