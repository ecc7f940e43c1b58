package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the unlocked header row's ConstraintLayout root and its title text. Both references are
 * set once and never reassigned.
 */
public final class PerkFaqUnlockedHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqUnlockedHeaderTitle;

  public PerkFaqUnlockedHeaderItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqUnlockedHeaderTitle) {
    this.rootView = rootView;
    this.perkFaqUnlockedHeaderTitle = perkFaqUnlockedHeaderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
