/*
 * Wraps the badge legend page's root together with its badge image and description text. bind is
 * the only factory here: it looks up each required child under a root the caller has already
 * inflated, then casts that root and builds the holder.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of the badge legend pager page: the badge image and its description.
 */
public final class BadgeCategoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView badgeDescription;

  public BadgeCategoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull TextView badgeDescription) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeDescription = badgeDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so after a break id names the first
    // child not found; badge is checked before badge_description.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_description;
      TextView badgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (badgeDescription == null) {
        break missingId;
      }

      // Throws ClassCastException, not the exception below, when the root is not a
      // ConstraintLayout.
      return new BadgeCategoryItemBinding((ConstraintLayout) rootView, badge, badgeDescription);
    }
    // Reached only through a break; the resource name makes the message readable instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
