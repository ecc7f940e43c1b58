/*
 * Wraps an unlocked perks benefit row: a ConstraintLayout root, a badge and a short description.
 * inflate creates the row, adds it to parent only when attachToParent is true, and passes it to
 * bind, which looks up the badge and then the text and throws, naming the first missing id, if
 * either is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of an unlocked perks benefit row: badge and short description.
 */
public final class PerkFaqUnlockedBenefitItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The badge is a TextView, so it shows text rather than an image.
   */
  @NonNull
  public final TextView perkFaqUnlockedBenefitBadge;

  @NonNull
  public final TextView perkFaqUnlockedBenefitText;

  public PerkFaqUnlockedBenefitItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqUnlockedBenefitBadge, @NonNull TextView perkFaqUnlockedBenefitText) {
    this.rootView = rootView;
    this.perkFaqUnlockedBenefitBadge = perkFaqUnlockedBenefitBadge;
    this.perkFaqUnlockedBenefitText = perkFaqUnlockedBenefitText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PerkFaqUnlockedBenefitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while not attaching lets the root take layout params from parent; addView
    // below attaches it once when asked.
    View root = inflater.inflate(R.layout.perk_faq_unlocked_benefit_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqUnlockedBenefitItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The badge is looked up first, so when both views are missing the message names
    // perk_faq_unlocked_benefit_badge.
    missingId: {
      id = R.id.perk_faq_unlocked_benefit_badge;
      TextView perkFaqUnlockedBenefitBadge = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqUnlockedBenefitBadge == null) {
        break missingId;
      }

      id = R.id.perk_faq_unlocked_benefit_text;
      TextView perkFaqUnlockedBenefitText = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqUnlockedBenefitText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new PerkFaqUnlockedBenefitItemLayoutBinding((ConstraintLayout) rootView, perkFaqUnlockedBenefitBadge, perkFaqUnlockedBenefitText);
    }
    // Reached only through a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
