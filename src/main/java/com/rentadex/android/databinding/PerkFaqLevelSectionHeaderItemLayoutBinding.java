/*
 * Binds a section header that has a description and a title. inflate builds it from its layout
 * resource and optionally adds it to a parent, then bind finds both TextViews under the root and
 * stores them with the ConstraintLayout root.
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

public final class PerkFaqLevelSectionHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqLevelSectionHeaderDescription;

  @NonNull
  public final TextView perkFaqLevelSectionHeaderTitle;

  /**
   * Both child parameters are TextViews, description first and title second. Swapping them at a
   * call site still compiles but makes each field hold the other view.
   */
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

  @NonNull
  public static PerkFaqLevelSectionHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.perk_faq_level_section_header_item_layout, parent, false);
    // attachToParent requires a non-null parent, because the value is used here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqLevelSectionHeaderItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The description is looked up before the title, so when both are missing only the
      // description's id is named.
      id = R.id.perk_faq_level_section_header_description;
      TextView perkFaqLevelSectionHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelSectionHeaderDescription == null) {
        break missingId;
      }

      // id is set again here so that a missing title, not the description checked before it, is
      // what the exception reports.
      id = R.id.perk_faq_level_section_header_title;
      TextView perkFaqLevelSectionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelSectionHeaderTitle == null) {
        break missingId;
      }

      // The argument order matches the constructor: root, then description, then title. The root
      // is cast to ConstraintLayout here.
      return new PerkFaqLevelSectionHeaderItemLayoutBinding((ConstraintLayout) rootView, perkFaqLevelSectionHeaderDescription, perkFaqLevelSectionHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
