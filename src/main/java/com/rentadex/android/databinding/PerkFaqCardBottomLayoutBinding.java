/*
 * Holds the root of a perks FAQ card's bottom edge, its only view. inflate creates it, adds it to
 * parent only when attachToParent is true, and passes it to bind, which checks for null and wraps
 * it.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;

/**
 * Views of the bottom edge of a perks FAQ card; only the root is used.
 */
public final class PerkFaqCardBottomLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public PerkFaqCardBottomLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PerkFaqCardBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while not attaching lets the root take layout params from parent; addView
    // below attaches it once when asked.
    View root = inflater.inflate(R.layout.perk_faq_card_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqCardBottomLayoutBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException naming rootView; a root that is not a
    // ConstraintLayout fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PerkFaqCardBottomLayoutBinding((ConstraintLayout) rootView);
  }
}
