/*
 * Binds a profile row to its four children under an existing view. There is no inflate, so callers
 * inflate or own the row themselves and call bind on it.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ProfileRowViewBinding implements ViewBinding {
  /**
   * Kept as a plain View: bind never casts the root, so the row's top element can be any class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView profileRowAccountType;

  @NonNull
  public final TextView profileRowEmail;

  @NonNull
  public final ImageView profileRowIcon;

  @NonNull
  public final TextView profileRowPaymentCardType;

  public ProfileRowViewBinding(@NonNull View rootView,
      @NonNull TextView profileRowAccountType, @NonNull TextView profileRowEmail,
      @NonNull ImageView profileRowIcon, @NonNull TextView profileRowPaymentCardType) {
    this.rootView = rootView;
    this.profileRowAccountType = profileRowAccountType;
    this.profileRowEmail = profileRowEmail;
    this.profileRowIcon = profileRowIcon;
    this.profileRowPaymentCardType = profileRowPaymentCardType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The four lookups run in field order, and the first one that returns null is named in the
   * NullPointerException.
   */
  @NonNull
  public static ProfileRowViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profile_row_account_type;
      TextView profileRowAccountType = ViewBindings.findChildViewById(rootView, id);
      if (profileRowAccountType == null) {
        break missingId;
      }

      id = R.id.profile_row_email;
      TextView profileRowEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileRowEmail == null) {
        break missingId;
      }

      // A typed lookup, so a view under this id that is not an ImageView throws ClassCastException
      // instead of counting as missing.
      id = R.id.profile_row_icon;
      ImageView profileRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileRowIcon == null) {
        break missingId;
      }

      id = R.id.profile_row_payment_card_type;
      TextView profileRowPaymentCardType = ViewBindings.findChildViewById(rootView, id);
      if (profileRowPaymentCardType == null) {
        break missingId;
      }

      // The root is passed uncast, unlike the other bindings, which cast to their layout's root
      // type.
      return new ProfileRowViewBinding(rootView, profileRowAccountType, profileRowEmail, profileRowIcon, profileRowPaymentCardType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
