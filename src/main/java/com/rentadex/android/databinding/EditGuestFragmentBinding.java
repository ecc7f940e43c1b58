/*
 * Gives the edit guest form typed access to its views under a ConstraintLayout root. These are
 * first name, last name and email EditTexts, each paired with its own TextInputLayout container,
 * plus a progress bar and a save button. bind receives an already inflated root, looks up the
 * eight children by id in a fixed order, and returns the binding only when all are found. The
 * first absent view is reported by resource name in a NullPointerException.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.rentadex.android.prod.R;

public final class EditGuestFragmentBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns it as well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editGuestEmailInput;

  /**
   * Each EditText and its TextInputLayout are found under separate ids. The binding does not check
   * that the input actually sits inside that container.
   */
  @NonNull
  public final TextInputLayout editGuestEmailInputContainer;

  @NonNull
  public final EditText editGuestFirstNameInput;

  @NonNull
  public final TextInputLayout editGuestFirstNameInputContainer;

  @NonNull
  public final EditText editGuestLastNameInput;

  @NonNull
  public final TextInputLayout editGuestLastNameInputContainer;

  @NonNull
  public final ProgressBar editGuestProgressBar;

  @NonNull
  public final Button editGuestSaveButton;

  public EditGuestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editGuestEmailInput, @NonNull TextInputLayout editGuestEmailInputContainer,
      @NonNull EditText editGuestFirstNameInput,
      @NonNull TextInputLayout editGuestFirstNameInputContainer,
      @NonNull EditText editGuestLastNameInput,
      @NonNull TextInputLayout editGuestLastNameInputContainer,
      @NonNull ProgressBar editGuestProgressBar, @NonNull Button editGuestSaveButton) {
    this.rootView = rootView;
    this.editGuestEmailInput = editGuestEmailInput;
    this.editGuestEmailInputContainer = editGuestEmailInputContainer;
    this.editGuestFirstNameInput = editGuestFirstNameInput;
    this.editGuestFirstNameInputContainer = editGuestFirstNameInputContainer;
    this.editGuestLastNameInput = editGuestLastNameInput;
    this.editGuestLastNameInputContainer = editGuestLastNameInputContainer;
    this.editGuestProgressBar = editGuestProgressBar;
    this.editGuestSaveButton = editGuestSaveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditGuestFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: email, email container, first name, first name container, last
    // name, last name container, progress bar, save button. id is updated before each one, so
    // after a break it holds the first view not found. For example, if the first name container is
    // absent, the email pair and the first name are found, and the exception names the container.
    missingId: {
      id = R.id.edit_guest_email_input;
      EditText editGuestEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (editGuestEmailInput == null) {
        break missingId;
      }

      id = R.id.edit_guest_email_input_container;
      TextInputLayout editGuestEmailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (editGuestEmailInputContainer == null) {
        break missingId;
      }

      id = R.id.edit_guest_first_name_input;
      EditText editGuestFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editGuestFirstNameInput == null) {
        break missingId;
      }

      id = R.id.edit_guest_first_name_input_container;
      TextInputLayout editGuestFirstNameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (editGuestFirstNameInputContainer == null) {
        break missingId;
      }

      id = R.id.edit_guest_last_name_input;
      EditText editGuestLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editGuestLastNameInput == null) {
        break missingId;
      }

      id = R.id.edit_guest_last_name_input_container;
      TextInputLayout editGuestLastNameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (editGuestLastNameInputContainer == null) {
        break missingId;
      }

      id = R.id.edit_guest_progress_bar;
      ProgressBar editGuestProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (editGuestProgressBar == null) {
        break missingId;
      }

      id = R.id.edit_guest_save_button;
      Button editGuestSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (editGuestSaveButton == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout. Any other root type throws
      // a ClassCastException after all the lookups succeed.
      return new EditGuestFragmentBinding((ConstraintLayout) rootView, editGuestEmailInput, editGuestEmailInputContainer, editGuestFirstNameInput, editGuestFirstNameInputContainer, editGuestLastNameInput, editGuestLastNameInputContainer, editGuestProgressBar, editGuestSaveButton);
    }
    // getResourceName turns the id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
