/*
 * Wraps a perks FAQ level header: its title, its locked message and the Group for the locked
 * state. inflate creates the header, adds it to parent only when attachToParent is true, and hands
 * the root to bind. bind looks up all three children in a fixed order and throws, naming the first
 * missing id, before any holder is built.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

/**
 * Views of a perks FAQ level header: title, locked message and the group shown while locked.
 */
public final class PerkFaqLevelHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView perkFaqLevelHeaderLockedText;

  @NonNull
  public final TextView perkFaqLevelHeaderTitle;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so setting it
   * shows or hides those locked-state views together.
   */
  @NonNull
  public final Group perkFaqLevelLockedGroup;

  public PerkFaqLevelHeaderItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView perkFaqLevelHeaderLockedText, @NonNull TextView perkFaqLevelHeaderTitle,
      @NonNull Group perkFaqLevelLockedGroup) {
    this.rootView = rootView;
    this.perkFaqLevelHeaderLockedText = perkFaqLevelHeaderLockedText;
    this.perkFaqLevelHeaderTitle = perkFaqLevelHeaderTitle;
    this.perkFaqLevelLockedGroup = perkFaqLevelLockedGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PerkFaqLevelHeaderItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent without
    // adding it; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.perk_faq_level_header_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerkFaqLevelHeaderItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run locked text, then title, then group, and id keeps the one last tried; for
    // example, with the locked text present and the title missing, the message names
    // perk_faq_level_header_title and the group is never searched.
    missingId: {
      id = R.id.perk_faq_level_header_locked_text;
      TextView perkFaqLevelHeaderLockedText = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelHeaderLockedText == null) {
        break missingId;
      }

      id = R.id.perk_faq_level_header_title;
      TextView perkFaqLevelHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelHeaderTitle == null) {
        break missingId;
      }

      // A Group is found like any other child view, so it must sit under this root like the text
      // views.
      id = R.id.perk_faq_level_locked_group;
      Group perkFaqLevelLockedGroup = ViewBindings.findChildViewById(rootView, id);
      if (perkFaqLevelLockedGroup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new PerkFaqLevelHeaderItemLayoutBinding((ConstraintLayout) rootView, perkFaqLevelHeaderLockedText, perkFaqLevelHeaderTitle, perkFaqLevelLockedGroup);
    }
    // Turns the numeric id left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
