package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds final references to the order summary screen's views. Every field is set once in the
 * constructor and never reassigned, so a reference stays tied to the view it was built with.
 */
public final class OrderSummaryActivityBinding implements ViewBinding {
  /**
   * The root is typed as RelativeLayout here, but getRoot widens it to View. Callers that need
   * RelativeLayout features should read this field instead.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView additionalNightDescription;

  @NonNull
  public final View additionalNightDivider;

  @NonNull
  public final TextView additionalNightLabel;

  /**
   * Four SwitchCompat toggles share one type: additional night, cancellation rate, credit and
   * upgrade. The compiler cannot catch one being passed or used in place of another.
   */
  @NonNull
  public final SwitchCompat additionalNightToggleButton;

  @NonNull
  public final TextView bankableSavings;

  @NonNull
  public final View bankableSavingsDivider;

  /**
   * This is a ConstraintLayout Group. Setting its visibility also sets the visibility of every
   * view it references, which can override visibility set directly on those views.
   */
  @NonNull
  public final Group bankableSavingsOptions;

  @NonNull
  public final CardView benefitCardBlock;

  @NonNull
  public final TextView benefitCardDescription;

  /**
   * This is a LottieAnimationView rather than an ImageView, so it plays animations and is not
   * limited to static images.
   */
  @NonNull
  public final LottieAnimationView benefitCardImage;

  @NonNull
  public final AppCompatTextView benefitCardImagePerksLevel;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final TextView cancellationRateDescription;

  /**
   * This Group changes the visibility of all the views it references together.
   */
  @NonNull
  public final Group cancellationRateGroup;

  @NonNull
  public final TextView cancellationRateLabel;

  @NonNull
  public final SwitchCompat cancellationRateToggleButton;

  @NonNull
  public final TextView checkInValue;

  @NonNull
  public final TextView checkOutValue;

  @NonNull
  public final SwitchCompat creditToggleButton;

  @NonNull
  public final TextView creditsLabel;

  @NonNull
  public final TextView dueNowPrice;

  @NonNull
  public final CardView epsMandatoryFeesBlock;

  @NonNull
  public final TextView epsMandatoryFeesDescription;

  @NonNull
  public final TextView epsMandatoryFeesHeader;

  @NonNull
  public final CardView guestBlock;

  @NonNull
  public final ConstraintLayout guestBlockContainer;

  @NonNull
  public final RadioButton negativeOption;

  /**
   * Setting the visibility of this Group also changes the visibility of the views it references.
   */
  @NonNull
  public final Group orderSummaryResortFeeRow;

  @NonNull
  public final TextView orderSummaryResortFeeRowLabel;

  @NonNull
  public final TextView orderSummaryResortFeeRowValue;

  @NonNull
  public final Group orderSummaryTotalRow;

  @NonNull
  public final TextView orderSummaryTotalValue;

  @NonNull
  public final CardView paymentBlock;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final TextView paymentValue;

  @NonNull
  public final RadioButton positiveOption;

  @NonNull
  public final CardView profileBlock;

  @NonNull
  public final TextView profilePaymentValue;

  @NonNull
  public final TextView profileValue;

  @NonNull
  public final LinearLayout promoCodes;

  @NonNull
  public final Group roomCountGroup;

  @NonNull
  public final TextView roomCountValue;

  @NonNull
  public final TextView roomPriceLabel;

  @NonNull
  public final TextView roomPriceValue;

  /**
   * This is typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View roomTypeSelectorView;

  @NonNull
  public final TextView roomTypeValue;

  @NonNull
  public final ImageView saveForLaterInfo;

  @NonNull
  public final CardView specialInstructionsBlock;

  @NonNull
  public final TextView specialInstructionsDescription;

  @NonNull
  public final TextView specialInstructionsHeader;

  @NonNull
  public final TextView taxesLabel;

  @NonNull
  public final TextView taxesValue;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView upgradeDescription;

  @NonNull
  public final View upgradeDivider;

  @NonNull
  public final TextView upgradeLabel;

  @NonNull
  public final SwitchCompat upgradeToggleButton;

  /**
   * Takes 58 arguments in field declaration order, many of them TextView. Swapping two arguments
   * of the same type still compiles but binds the wrong view, so keep this order matched to the
   * fields.
   */
  public OrderSummaryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additionalNightDescription, @NonNull View additionalNightDivider,
      @NonNull TextView additionalNightLabel, @NonNull SwitchCompat additionalNightToggleButton,
      @NonNull TextView bankableSavings, @NonNull View bankableSavingsDivider,
      @NonNull Group bankableSavingsOptions, @NonNull CardView benefitCardBlock,
      @NonNull TextView benefitCardDescription, @NonNull LottieAnimationView benefitCardImage,
      @NonNull AppCompatTextView benefitCardImagePerksLevel, @NonNull Button bottomButton,
      @NonNull TextView cancellationRateDescription, @NonNull Group cancellationRateGroup,
      @NonNull TextView cancellationRateLabel,
      @NonNull SwitchCompat cancellationRateToggleButton, @NonNull TextView checkInValue,
      @NonNull TextView checkOutValue, @NonNull SwitchCompat creditToggleButton,
      @NonNull TextView creditsLabel, @NonNull TextView dueNowPrice,
      @NonNull CardView epsMandatoryFeesBlock,
      @NonNull TextView epsMandatoryFeesDescription, @NonNull TextView epsMandatoryFeesHeader,
      @NonNull CardView guestBlock, @NonNull ConstraintLayout guestBlockContainer,
      @NonNull RadioButton negativeOption, @NonNull Group orderSummaryResortFeeRow,
      @NonNull TextView orderSummaryResortFeeRowLabel,
      @NonNull TextView orderSummaryResortFeeRowValue, @NonNull Group orderSummaryTotalRow,
      @NonNull TextView orderSummaryTotalValue, @NonNull CardView paymentBlock,
      @NonNull TextView paymentLabel, @NonNull TextView paymentValue,
      @NonNull RadioButton positiveOption, @NonNull CardView profileBlock,
      @NonNull TextView profilePaymentValue, @NonNull TextView profileValue,
      @NonNull LinearLayout promoCodes, @NonNull Group roomCountGroup,
      @NonNull TextView roomCountValue, @NonNull TextView roomPriceLabel,
      @NonNull TextView roomPriceValue, @NonNull View roomTypeSelectorView,
      @NonNull TextView roomTypeValue, @NonNull ImageView saveForLaterInfo,
      @NonNull CardView specialInstructionsBlock,
      @NonNull TextView specialInstructionsDescription,
      @NonNull TextView specialInstructionsHeader, @NonNull TextView taxesLabel,
      @NonNull TextView taxesValue, @NonNull Toolbar toolbar,
      @NonNull TextView upgradeDescription, @NonNull View upgradeDivider,
      @NonNull TextView upgradeLabel, @NonNull SwitchCompat upgradeToggleButton) {
    this.rootView = rootView;
    this.additionalNightDescription = additionalNightDescription;
    this.additionalNightDivider = additionalNightDivider;
    this.additionalNightLabel = additionalNightLabel;
    this.additionalNightToggleButton = additionalNightToggleButton;
    this.bankableSavings = bankableSavings;
    this.bankableSavingsDivider = bankableSavingsDivider;
    this.bankableSavingsOptions = bankableSavingsOptions;
    this.benefitCardBlock = benefitCardBlock;
    this.benefitCardDescription = benefitCardDescription;
    this.benefitCardImage = benefitCardImage;
    this.benefitCardImagePerksLevel = benefitCardImagePerksLevel;
    this.bottomButton = bottomButton;
    this.cancellationRateDescription = cancellationRateDescription;
    this.cancellationRateGroup = cancellationRateGroup;
    this.cancellationRateLabel = cancellationRateLabel;
    this.cancellationRateToggleButton = cancellationRateToggleButton;
    this.checkInValue = checkInValue;
    this.checkOutValue = checkOutValue;
    this.creditToggleButton = creditToggleButton;
    this.creditsLabel = creditsLabel;
    this.dueNowPrice = dueNowPrice;
    this.epsMandatoryFeesBlock = epsMandatoryFeesBlock;
    this.epsMandatoryFeesDescription = epsMandatoryFeesDescription;
    this.epsMandatoryFeesHeader = epsMandatoryFeesHeader;
    this.guestBlock = guestBlock;
    this.guestBlockContainer = guestBlockContainer;
    this.negativeOption = negativeOption;
    this.orderSummaryResortFeeRow = orderSummaryResortFeeRow;
    this.orderSummaryResortFeeRowLabel = orderSummaryResortFeeRowLabel;
    this.orderSummaryResortFeeRowValue = orderSummaryResortFeeRowValue;
    this.orderSummaryTotalRow = orderSummaryTotalRow;
    this.orderSummaryTotalValue = orderSummaryTotalValue;
    this.paymentBlock = paymentBlock;
    this.paymentLabel = paymentLabel;
    this.paymentValue = paymentValue;
    this.positiveOption = positiveOption;
    this.profileBlock = profileBlock;
    this.profilePaymentValue = profilePaymentValue;
    this.profileValue = profileValue;
    this.promoCodes = promoCodes;
    this.roomCountGroup = roomCountGroup;
    this.roomCountValue = roomCountValue;
    this.roomPriceLabel = roomPriceLabel;
    this.roomPriceValue = roomPriceValue;
    this.roomTypeSelectorView = roomTypeSelectorView;
    this.roomTypeValue = roomTypeValue;
    this.saveForLaterInfo = saveForLaterInfo;
    this.specialInstructionsBlock = specialInstructionsBlock;
    this.specialInstructionsDescription = specialInstructionsDescription;
    this.specialInstructionsHeader = specialInstructionsHeader;
    this.taxesLabel = taxesLabel;
    this.taxesValue = taxesValue;
    this.toolbar = toolbar;
    this.upgradeDescription = upgradeDescription;
    this.upgradeDivider = upgradeDivider;
    this.upgradeLabel = upgradeLabel;
    this.upgradeToggleButton = upgradeToggleButton;
  }

  /**
   * Returns the root widened to View, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
