/*
 * Binds a row layout that shows a badge and a description. inflate builds the tree from its layout
 * resource and can add it to a parent, then bind looks up both TextViews under the root, stopping
 * at the first one missing, and stores them along with the ConstraintLayout root.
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

  /**
   * parent may be null only when attachToParent is false. With attachToParent true, the
   * parent.addView call below would hit a null parent.
   */
  @NonNull
  public static PerkFaqLevelBenefitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout_ attributes are turned into LayoutParams for that
    // parent's type, but attach is kept false so the tree is not added during inflation.
    View root = inflater.inflate(R.layout.perk_faq_level_benefit_item_layout, parent, false);
    if (attachToParent) {
      // Adding here, before bind checks the children, means a layout missing a required view is
      // already attached to parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the badge first and then the description. The first null stops binding, and its id is
   * named in the NullPointerException thrown below.
   */
  @NonNull
  public static PerkFaqLevelBenefitItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.perk_faq_level_benefit_badge;
      TextView perkFaqLevelBenefitBadge = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelBenefitBadge == null) {
        break missingId;
      }

      id = R.id.perk_faq_level_benefit_description;
      TextView perkFaqLevelBenefitDescription = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelBenefitDescription == null) {
        break missingId;
      }

      // Cast to ConstraintLayout, so the layout's root must be that class or a subclass.
      return new PerkFaqLevelBenefitItemLayoutBinding((ConstraintLayout) rootView, perkFaqLevelBenefitBadge, perkFaqLevelBenefitDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
