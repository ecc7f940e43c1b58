package com.rentadex.android.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

/**
 * Login and sign-up form views. The root is a MaxWidthFrameLayout.
 */
public final class FragmentLoginBinding implements ViewBinding {
  public final MaxWidthFrameLayout rootView;

  public final Button forgotPassword;

  public final Button gplusLoginButton;

  public final Button signUpButton;

  public final AutoCompleteTextView signUpEditTextEmail;

  public final EditText signUpEditTextFirstName;

  public final EditText signUpEditTextLastName;

  public final EditText signUpEditTextPassword;

  public final Button switchToSignInButton;

  /**
   * Three adjacent Buttons and the three plain EditTexts can be swapped without a compile error.
   * signUpEditTextEmail is typed AutoCompleteTextView, so a plain EditText is rejected there.
   */
  public FragmentLoginBinding(MaxWidthFrameLayout rootView, Button forgotPassword,
      Button gplusLoginButton, Button signUpButton, AutoCompleteTextView signUpEditTextEmail,
      EditText signUpEditTextFirstName, EditText signUpEditTextLastName,
      EditText signUpEditTextPassword, Button switchToSignInButton) {
    this.rootView = rootView;
    this.forgotPassword = forgotPassword;
    this.gplusLoginButton = gplusLoginButton;
    this.signUpButton = signUpButton;
    this.signUpEditTextEmail = signUpEditTextEmail;
    this.signUpEditTextFirstName = signUpEditTextFirstName;
    this.signUpEditTextLastName = signUpEditTextLastName;
    this.signUpEditTextPassword = signUpEditTextPassword;
    this.switchToSignInButton = switchToSignInButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
