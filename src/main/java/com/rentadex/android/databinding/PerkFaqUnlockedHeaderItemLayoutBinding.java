/*
 * Binds a header layout that holds a single title. inflate builds it from its layout resource and
 * may add it to a parent, and bind requires the title TextView under a ConstraintLayout root.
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

  @NonNull
  public static PerkFaqUnlockedHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent non-null, its type decides the LayoutParams for the root. attach stays false so
    // the add happens below, under the caller's control.
    View root = inflater.inflate(R.layout.perk_faq_unlocked_header_item_layout, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is attached even if bind then throws because the title is
      // missing.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqUnlockedHeaderItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.perk_faq_unlocked_header_title;
      TextView perkFaqUnlockedHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqUnlockedHeaderTitle == null) {
        break missingId;
      }

      // Reached only when the title was found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new PerkFaqUnlockedHeaderItemLayoutBinding((ConstraintLayout) rootView, perkFaqUnlockedHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
