/*
 * Binds a one-line footer layout: inflate builds it from its layout resource and may add it to a
 * parent, and bind checks that the single description TextView exists before wrapping it with the
 * ConstraintLayout root.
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

  @NonNull
  public static PerkFaqLevelSectionFooterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the LayoutParams type while attach stays false. A null parent combined with
    // attachToParent true fails at the addView call below.
    View root = inflater.inflate(R.layout.perk_faq_level_section_footer_item_layout, parent, false);
    // The root is added to parent before bind runs, so if bind throws, the view is already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqLevelSectionFooterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.perk_faq_level_section_footer_description;
      TextView perkFaqLevelSectionFooterDescription = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelSectionFooterDescription == null) {
        break missingId;
      }

      // Only one lookup precedes this, so the exception below can only name the footer description
      // id.
      return new PerkFaqLevelSectionFooterItemLayoutBinding((ConstraintLayout) rootView, perkFaqLevelSectionFooterDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
