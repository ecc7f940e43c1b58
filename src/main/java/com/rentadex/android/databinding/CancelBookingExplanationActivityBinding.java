/*
 * Holds the root ConstraintLayout, the explanation text view and the toolbar, all supplied by the
 * caller through the constructor and stored unchanged. getRoot hands back that same root; nothing
 * here looks views up or checks them.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CancelBookingExplanationActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBookingExplanationDescription;

  @NonNull
  public final Toolbar toolbar;

  public CancelBookingExplanationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelBookingExplanationDescription, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelBookingExplanationDescription = cancelBookingExplanationDescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
