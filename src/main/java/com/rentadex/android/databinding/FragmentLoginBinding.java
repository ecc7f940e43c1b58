/*
 * Binds a sign-up form held in a MaxWidthFrameLayout: an email AutoCompleteTextView, first name,
 * last name and password fields, and buttons for sign-up, forgotten password, gplus login and
 * switching to sign in. Instances come from bind on an already inflated root, and bind requires
 * all eight children before it builds the binding.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

public final class FragmentLoginBinding implements ViewBinding {
  public final MaxWidthFrameLayout rootView;

  public final Button forgotPassword;

  public final Button gplusLoginButton;

  public final Button signUpButton;

  /**
   * An AutoCompleteTextView rather than a plain EditText, so it can show suggestions from an
   * adapter while the user types.
   */
  public final AutoCompleteTextView signUpEditTextEmail;

  public final EditText signUpEditTextFirstName;

  public final EditText signUpEditTextLastName;

  public final EditText signUpEditTextPassword;

  /**
   * The edit account binding also binds switch_to_sign_in_button, so both layouts declare a view
   * with this id.
   */
  public final Button switchToSignInButton;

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

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so the error path below names exactly the child that was
    // null. The first null wins: a missing sign_up_button is reported even if the password field
    // is also absent.
    missingId: {
      id = R.id.forgot_password;
      Button forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.gplus_login_button;
      Button gplusLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (gplusLoginButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_text_email;
      // No explicit cast is written because findChildViewById is generic and infers
      // AutoCompleteTextView; a view of another class under this id throws ClassCastException at
      // this assignment.
      AutoCompleteTextView signUpEditTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditTextEmail == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_text_first_name;
      EditText signUpEditTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditTextFirstName == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_text_last_name;
      EditText signUpEditTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditTextLastName == null) {
        break missingId;
      }

      id = R.id.sign_up_edit_text_password;
      EditText signUpEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (signUpEditTextPassword == null) {
        break missingId;
      }

      id = R.id.switch_to_sign_in_button;
      Button switchToSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (switchToSignInButton == null) {
        break missingId;
      }

      // All eight children have been found; only the cast of rootView to MaxWidthFrameLayout can
      // still fail.
      return new FragmentLoginBinding((MaxWidthFrameLayout) rootView, forgotPassword, gplusLoginButton, signUpButton, signUpEditTextEmail, signUpEditTextFirstName, signUpEditTextLastName, signUpEditTextPassword, switchToSignInButton);
    }
    // Uses the same missing-view message format as every checked bind method in this package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
