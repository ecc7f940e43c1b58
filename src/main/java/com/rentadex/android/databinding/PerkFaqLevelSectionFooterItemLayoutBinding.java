package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the section footer row's ConstraintLayout root and its only bound view, a description
 * text. Both references are fixed at construction.
 */
public final class PerkFaqLevelSectionFooterItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqLevelSectionFooterDescription;

  public PerkFaqLevelSectionFooterItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqLevelSectionFooterDescription) {
    this.rootView = rootView;
    this.perkFaqLevelSectionFooterDescription = perkFaqLevelSectionFooterDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
