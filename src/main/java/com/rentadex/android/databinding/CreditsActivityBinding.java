/*
 * Holds the credits screen's views under a RelativeLayout root. These are the balance, expiration
 * date, title, subtitle and currency disclaimer text views, a nested RelativeLayout, a ScrollView,
 * and the binding of an included progress layout. All are supplied through the constructor and
 * stored unchanged, and getRoot returns rootView.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CreditsActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView creditsBalance;

  @NonNull
  public final RelativeLayout creditsView;

  @NonNull
  public final TextView currencyDisclaimer;

  @NonNull
  public final ScrollView dashboardView;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView messageTitle;

  /**
   * This field is another binding object, not a View. Its views are reached through that binding's
   * own fields or its getRoot.
   */
  @NonNull
  public final ProgressLayoutViewBinding progressLayoutInclude;

  @NonNull
  public final TextView subtitle;

  /**
   * Parameters map one to one onto the fields in declaration order; nothing is looked up or
   * validated here.
   */
  public CreditsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView creditsBalance, @NonNull RelativeLayout creditsView,
      @NonNull TextView currencyDisclaimer, @NonNull ScrollView dashboardView,
      @NonNull TextView expirationDate, @NonNull TextView messageTitle,
      @NonNull ProgressLayoutViewBinding progressLayoutInclude, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.creditsBalance = creditsBalance;
    this.creditsView = creditsView;
    this.currencyDisclaimer = currencyDisclaimer;
    this.dashboardView = dashboardView;
    this.expirationDate = expirationDate;
    this.messageTitle = messageTitle;
    this.progressLayoutInclude = progressLayoutInclude;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
