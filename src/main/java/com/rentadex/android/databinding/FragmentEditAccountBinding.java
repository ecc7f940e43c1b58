/*
 * Binds the edit account form held in a MaxWidthFrameLayout: text fields for country code, email,
 * first and last name, phone and promo code, a RelativeLayout with id phone_collection, and submit
 * and switch-to-sign-in buttons. inflate builds a detached root, optionally attaches it and passes
 * it to bind, which requires every child and throws naming the first missing id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

public final class FragmentEditAccountBinding implements ViewBinding {
  /**
   * Typed as MaxWidthFrameLayout, so bind can only succeed on a root of that class.
   */
  public final MaxWidthFrameLayout rootView;

  public final EditText countryCodeText;

  public final EditText email;

  public final EditText firstName;

  public final EditText lastName;

  public final EditText phone;

  public final RelativeLayout phoneCollection;

  public final EditText promoCode;

  public final Button submit;

  public final Button switchToSignInButton;

  public FragmentEditAccountBinding(MaxWidthFrameLayout rootView, EditText countryCodeText,
      EditText email, EditText firstName, EditText lastName, EditText phone,
      RelativeLayout phoneCollection, EditText promoCode, Button submit,
      Button switchToSignInButton) {
    this.rootView = rootView;
    this.countryCodeText = countryCodeText;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
    this.phoneCollection = phoneCollection;
    this.promoCode = promoCode;
    this.submit = submit;
    this.switchToSignInButton = switchToSignInButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it, and not the parent, is what bind receives and
    // casts.
    View root = inflater.inflate(R.layout.fragment_edit_account, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAccountBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path, with id
    // still set to the child that was not found.
    missingId: {
      // The lookup order decides which id is reported when several are absent: if both email and
      // phone are missing, only email is named.
      id = R.id.countryCodeText;
      EditText countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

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

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_collection;
      RelativeLayout phoneCollection = ViewBindings.findChildViewById(rootView, id);
      if (phoneCollection == null) {
        break missingId;
      }

      id = R.id.promo_code;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.switch_to_sign_in_button;
      Button switchToSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (switchToSignInButton == null) {
        break missingId;
      }

      // All nine children are non-null at this point. The root cast is the only step left that can
      // fail, with a ClassCastException for a root of another type.
      return new FragmentEditAccountBinding((MaxWidthFrameLayout) rootView, countryCodeText, email, firstName, lastName, phone, phoneCollection, promoCode, submit, switchToSignInButton);
    }
    // Converts the failing numeric id into its resource name, one ending in id/promo_code for
    // example, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
