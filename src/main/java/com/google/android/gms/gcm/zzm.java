package com.google.android.gms.gcm;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the one-label row layouts (the account card header row, kind 1, and the
 * search options room-count tile, kind 2): a root and the label inside it.
 */
public class zzm implements ViewBinding {
  // Which of the layouts sharing this binding class is held
  public final int zza;

  @NonNull
  public final View zzl;

  @NonNull
  public final View zzav;

  public zzm(@NonNull View zzl, @NonNull View zzav, int zza) {
    this.zzl = zzl;
    this.zzav = zzav;
    this.zza = zza;
  }

  @Override
  @NonNull
  public View getRoot() {
    return zzl;
  }
}
