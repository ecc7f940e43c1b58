package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the account edit form: the name, email, country code and phone inputs, a progress bar
 * and a save button.
 */
public final class EditAccountFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editAccountCountryCodeInput;

  /**
   * editAccountCountryCodeInputCover is a plain View separate from editAccountCountryCodeInput.
   * Changes to one do not affect the other.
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

  /**
   * Five EditText parameters appear here. They can be swapped without a compile error, so the
   * order must match the fields.
   */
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
}
