package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one profile row's icon and three texts: account type, email and card type. The root is
 * kept as a plain View.
 */
public final class ProfileRowViewBinding implements ViewBinding {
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

  /**
   * Three TextView arguments sit around one ImageView, so swapping two of the texts compiles but
   * binds the wrong views.
   */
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

}
