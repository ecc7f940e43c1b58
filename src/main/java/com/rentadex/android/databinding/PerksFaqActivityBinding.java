/*
 * Holds typed references to a screen's root, its toolbar pieces and a list. It has only a
 * constructor and getRoot, so the caller must supply every view itself in constructor order.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

public final class PerksFaqActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView perksFaqToolbarBackButton;

  @NonNull
  public final ConstraintLayout perksFaqToolbarContainer;

  /**
   * The class of the app's own view under this id, PerksDoughnutView, is imported from elsewhere
   * in the app, and this field exposes it directly to the screen code.
   */
  @NonNull
  public final PerksDoughnutView perksFaqToolbarDoughnut;

  @NonNull
  public final TextView perksFaqToolbarLevelDescription;

  /**
   * A Group whose visibility applies to every view it lists by id. The level title and description
   * it sits beside are also held directly, so their text can be set.
   */
  @NonNull
  public final Group perksFaqToolbarLevelGroup;

  @NonNull
  public final TextView perksFaqToolbarLevelTitle;

  @NonNull
  public final TextView perksFaqToolbarTitle;

  /**
   * The RecyclerView itself only. Its adapter and layout manager are not set here, so the screen
   * code must set them before the list shows anything.
   */
  @NonNull
  public final RecyclerView perksList;

  @NonNull
  public final Toolbar perksToolbar;

  @NonNull
  public final View perksToolbarShadow;

  /**
   * References are stored with no null checks, and several parameters share a type, so call sites
   * must follow this exact order.
   */
  public PerksFaqActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView perksFaqToolbarBackButton,
      @NonNull ConstraintLayout perksFaqToolbarContainer,
      @NonNull PerksDoughnutView perksFaqToolbarDoughnut,
      @NonNull TextView perksFaqToolbarLevelDescription, @NonNull Group perksFaqToolbarLevelGroup,
      @NonNull TextView perksFaqToolbarLevelTitle, @NonNull TextView perksFaqToolbarTitle,
      @NonNull RecyclerView perksList, @NonNull Toolbar perksToolbar,
      @NonNull View perksToolbarShadow) {
    this.rootView = rootView;
    this.perksFaqToolbarBackButton = perksFaqToolbarBackButton;
    this.perksFaqToolbarContainer = perksFaqToolbarContainer;
    this.perksFaqToolbarDoughnut = perksFaqToolbarDoughnut;
    this.perksFaqToolbarLevelDescription = perksFaqToolbarLevelDescription;
    this.perksFaqToolbarLevelGroup = perksFaqToolbarLevelGroup;
    this.perksFaqToolbarLevelTitle = perksFaqToolbarLevelTitle;
    this.perksFaqToolbarTitle = perksFaqToolbarTitle;
    this.perksList = perksList;
    this.perksToolbar = perksToolbar;
    this.perksToolbarShadow = perksToolbarShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
