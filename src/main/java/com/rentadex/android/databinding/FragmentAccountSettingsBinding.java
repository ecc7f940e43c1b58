/*
 * Groups the views of an account settings screen under a FrameLayout root: buttons for credits,
 * currency, guests, user, payment methods and sign-out, a progress bar with id
 * currency_update_progress and a RelativeLayout with id currency_view. The caller supplies every
 * view through the constructor, and getRoot returns the FrameLayout.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentAccountSettingsBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final Button credits;

  public final Button currencyText;

  public final ProgressBar currencyUpdateProgress;

  public final RelativeLayout currencyView;

  public final Button editGuests;

  public final Button editUser;

  public final Button paymentMethods;

  public final Button signOut;

  /**
   * Each argument is stored unchanged in the field of the same name, so the binding exposes
   * exactly the views the caller passes.
   */
  public FragmentAccountSettingsBinding(FrameLayout rootView, Button credits, Button currencyText,
      ProgressBar currencyUpdateProgress, RelativeLayout currencyView, Button editGuests,
      Button editUser, Button paymentMethods, Button signOut) {
    this.rootView = rootView;
    this.credits = credits;
    this.currencyText = currencyText;
    this.currencyUpdateProgress = currencyUpdateProgress;
    this.currencyView = currencyView;
    this.editGuests = editGuests;
    this.editUser = editUser;
    this.paymentMethods = paymentMethods;
    this.signOut = signOut;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
