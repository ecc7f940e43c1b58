package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.MaxWidthFrameLayout;

/**
 * Edit account form views. The root is a MaxWidthFrameLayout, and getRoot widens it to View.
 */
public final class FragmentEditAccountBinding implements ViewBinding {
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

  /**
   * Six EditText arguments share a type: five in a row, then promoCode after phoneCollection.
   * Swapping two of them, such as email and phone, compiles but misbinds both.
   */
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

}
