package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the guest edit form. Each EditText is paired with a TextInputLayout container field.
 */
public final class EditGuestFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editGuestEmailInput;

  /**
   * A TextInputLayout has its own error and hint. Setting them on the container is separate from
   * the EditText's own setError.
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

  /**
   * Arguments alternate input then container for each field. Both types repeat, so a misordered
   * call still compiles.
   */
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
}
