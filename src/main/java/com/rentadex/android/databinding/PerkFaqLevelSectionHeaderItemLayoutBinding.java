package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the section header row's root, title and description. The constructor takes the
 * description before the title, and swapping them still compiles.
 */
public final class PerkFaqLevelSectionHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqLevelSectionHeaderDescription;

  @NonNull
  public final TextView perkFaqLevelSectionHeaderTitle;

  public PerkFaqLevelSectionHeaderItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqLevelSectionHeaderDescription,
      @NonNull TextView perkFaqLevelSectionHeaderTitle) {
    this.rootView = rootView;
    this.perkFaqLevelSectionHeaderDescription = perkFaqLevelSectionHeaderDescription;
    this.perkFaqLevelSectionHeaderTitle = perkFaqLevelSectionHeaderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
