package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one benefit row: a badge and a description inside a ConstraintLayout root. Both references
 * are final and fixed when the binding is built.
 */
public final class PerkFaqLevelBenefitItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqLevelBenefitBadge;

  @NonNull
  public final TextView perkFaqLevelBenefitDescription;

  public PerkFaqLevelBenefitItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqLevelBenefitBadge,
      @NonNull TextView perkFaqLevelBenefitDescription) {
    this.rootView = rootView;
    this.perkFaqLevelBenefitBadge = perkFaqLevelBenefitBadge;
    this.perkFaqLevelBenefitDescription = perkFaqLevelBenefitDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
