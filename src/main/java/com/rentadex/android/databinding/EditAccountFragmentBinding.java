/*
 * Gives the edit account form typed access to its views under a ConstraintLayout root. These are
 * the first name, last name, email, country code and phone number EditTexts, a cover view for the
 * country code input, a progress bar and a save button. inflate builds the form from its layout
 * resource and passes the root to bind. bind looks up the eight children by id in a fixed order
 * and returns a binding when all are found; otherwise it throws and names the first absent id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class EditAccountFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editAccountCountryCodeInput;

  /**
   * Typed as a plain View, so any view class under its id is accepted, and only View methods are
   * available on it.
   */
  @NonNull
  public final View editAccountCountryCodeInputCover;

  @NonNull
  public final EditText editAccountEmailInput;

  @NonNull
  public final EditText editAccountFirstNameInput;

  @NonNull
  public final EditText editAccountLastNameInput;

  @NonNull
  public final EditText editAccountPhoneNumber;

  @NonNull
  public final ProgressBar editAccountProgressBar;

  @NonNull
  public final Button editAccountSaveButton;

  public EditAccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editAccountCountryCodeInput,
      @NonNull View editAccountCountryCodeInputCover, @NonNull EditText editAccountEmailInput,
      @NonNull EditText editAccountFirstNameInput, @NonNull EditText editAccountLastNameInput,
      @NonNull EditText editAccountPhoneNumber, @NonNull ProgressBar editAccountProgressBar,
      @NonNull Button editAccountSaveButton) {
    this.rootView = rootView;
    this.editAccountCountryCodeInput = editAccountCountryCodeInput;
    this.editAccountCountryCodeInputCover = editAccountCountryCodeInputCover;
    this.editAccountEmailInput = editAccountEmailInput;
    this.editAccountFirstNameInput = editAccountFirstNameInput;
    this.editAccountLastNameInput = editAccountLastNameInput;
    this.editAccountPhoneNumber = editAccountPhoneNumber;
    this.editAccountProgressBar = editAccountProgressBar;
    this.editAccountSaveButton = editAccountSaveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params while still returning the form's own root. attachToParent true then adds the root to
    // parent and requires a non-null parent.
    View root = inflater.inflate(R.layout.edit_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAccountFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each search, so a break leaves it at the id of the view that was not
    // found. For example, if only the save button is absent, seven lookups succeed, the eighth
    // returns null, and the message names edit_account_save_button.
    missingId: {
      id = R.id.edit_account_country_code_input;
      EditText editAccountCountryCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (editAccountCountryCodeInput == null) {
        break missingId;
      }

      id = R.id.edit_account_country_code_input_cover;
      View editAccountCountryCodeInputCover = ViewBindings.findChildViewById(rootView, id);
      if (editAccountCountryCodeInputCover == null) {
        break missingId;
      }

      id = R.id.edit_account_email_input;
      EditText editAccountEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (editAccountEmailInput == null) {
        break missingId;
      }

      id = R.id.edit_account_first_name_input;
      EditText editAccountFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editAccountFirstNameInput == null) {
        break missingId;
      }

      id = R.id.edit_account_last_name_input;
      EditText editAccountLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editAccountLastNameInput == null) {
        break missingId;
      }

      id = R.id.edit_account_phone_number;
      EditText editAccountPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editAccountPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edit_account_progress_bar;
      ProgressBar editAccountProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (editAccountProgressBar == null) {
        break missingId;
      }

      id = R.id.edit_account_save_button;
      Button editAccountSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (editAccountSaveButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new EditAccountFragmentBinding((ConstraintLayout) rootView, editAccountCountryCodeInput, editAccountCountryCodeInputCover, editAccountEmailInput, editAccountFirstNameInput, editAccountLastNameInput, editAccountPhoneNumber, editAccountProgressBar, editAccountSaveButton);
    }
    // The resource name of the failing id is appended to the fixed message. The failure surfaces
    // as a NullPointerException rather than as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
