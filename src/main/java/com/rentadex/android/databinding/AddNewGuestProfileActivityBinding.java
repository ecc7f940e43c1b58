package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

/**
 * Add-guest-profile form whose root is a MaxWidthFrameLayout. It has three EditTexts and a save
 * button, and the EditText arguments are positional, so order matters.
 */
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
}
