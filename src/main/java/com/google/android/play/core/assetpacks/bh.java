package com.google.android.play.core.assetpacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of confirm_booking_perks_spend_increase_fragment: the root, the perks doughnut (y)
 * and the subtitle (A).
 */
public final class bh implements ViewBinding {
  @NonNull
  public final View x;

  @NonNull
  public final View y;

  @NonNull
  public final View A;

  public bh(@NonNull View x, @NonNull View y, @NonNull View A) {
    this.x = x;
    this.y = y;
    this.A = A;
  }

  @Override
  @NonNull
  public View getRoot() {
    return x;
  }
}
