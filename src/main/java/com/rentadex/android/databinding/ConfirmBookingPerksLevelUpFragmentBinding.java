/*
 * Holds typed references for the perks level-up screen under a ConstraintLayout root. These are a
 * benefits RecyclerView with top and bottom shadow views and its own container, a
 * LottieAnimationView, a PerksDoughnutView, a radial image, level and title text, and got-it and
 * spin button text views. Every reference is passed in through the constructor and stored as is,
 * so the caller that builds this object decides which view goes into each field. getRoot returns
 * rootView.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

public final class ConfirmBookingPerksLevelUpFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView confirmBookingPerksLevelUpBenefitsList;

  /**
   * Typed as a plain View, so callers can use only View methods, such as visibility, on this
   * shadow and on the top shadow below.
   */
  @NonNull
  public final View confirmBookingPerksLevelUpBenefitsListBottomShadow;

  @NonNull
  public final ConstraintLayout confirmBookingPerksLevelUpBenefitsListContainer;

  @NonNull
  public final View confirmBookingPerksLevelUpBenefitsListTopShadow;

  @NonNull
  public final LottieAnimationView confirmBookingPerksLevelUpBlueDots;

  /**
   * This container and the content field below are two more ConstraintLayouts besides rootView and
   * the benefits list container. The constructor does not check how any of them nest.
   */
  @NonNull
  public final ConstraintLayout confirmBookingPerksLevelUpContainer;

  @NonNull
  public final ConstraintLayout confirmBookingPerksLevelUpContent;

  @NonNull
  public final PerksDoughnutView confirmBookingPerksLevelUpDoughnut;

  @NonNull
  public final TextView confirmBookingPerksLevelUpGotItButton;

  @NonNull
  public final TextView confirmBookingPerksLevelUpLevel;

  @NonNull
  public final ImageView confirmBookingPerksLevelUpRadial;

  @NonNull
  public final TextView confirmBookingPerksLevelUpSpinButton;

  @NonNull
  public final TextView confirmBookingPerksLevelUpTitle;

  public ConfirmBookingPerksLevelUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView confirmBookingPerksLevelUpBenefitsList,
      @NonNull View confirmBookingPerksLevelUpBenefitsListBottomShadow,
      @NonNull ConstraintLayout confirmBookingPerksLevelUpBenefitsListContainer,
      @NonNull View confirmBookingPerksLevelUpBenefitsListTopShadow,
      @NonNull LottieAnimationView confirmBookingPerksLevelUpBlueDots,
      @NonNull ConstraintLayout confirmBookingPerksLevelUpContainer,
      @NonNull ConstraintLayout confirmBookingPerksLevelUpContent,
      @NonNull PerksDoughnutView confirmBookingPerksLevelUpDoughnut,
      @NonNull TextView confirmBookingPerksLevelUpGotItButton,
      @NonNull TextView confirmBookingPerksLevelUpLevel,
      @NonNull ImageView confirmBookingPerksLevelUpRadial,
      @NonNull TextView confirmBookingPerksLevelUpSpinButton,
      @NonNull TextView confirmBookingPerksLevelUpTitle) {
    this.rootView = rootView;
    this.confirmBookingPerksLevelUpBenefitsList = confirmBookingPerksLevelUpBenefitsList;
    this.confirmBookingPerksLevelUpBenefitsListBottomShadow = confirmBookingPerksLevelUpBenefitsListBottomShadow;
    this.confirmBookingPerksLevelUpBenefitsListContainer = confirmBookingPerksLevelUpBenefitsListContainer;
    this.confirmBookingPerksLevelUpBenefitsListTopShadow = confirmBookingPerksLevelUpBenefitsListTopShadow;
    this.confirmBookingPerksLevelUpBlueDots = confirmBookingPerksLevelUpBlueDots;
    this.confirmBookingPerksLevelUpContainer = confirmBookingPerksLevelUpContainer;
    this.confirmBookingPerksLevelUpContent = confirmBookingPerksLevelUpContent;
    this.confirmBookingPerksLevelUpDoughnut = confirmBookingPerksLevelUpDoughnut;
    this.confirmBookingPerksLevelUpGotItButton = confirmBookingPerksLevelUpGotItButton;
    this.confirmBookingPerksLevelUpLevel = confirmBookingPerksLevelUpLevel;
    this.confirmBookingPerksLevelUpRadial = confirmBookingPerksLevelUpRadial;
    this.confirmBookingPerksLevelUpSpinButton = confirmBookingPerksLevelUpSpinButton;
    this.confirmBookingPerksLevelUpTitle = confirmBookingPerksLevelUpTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
