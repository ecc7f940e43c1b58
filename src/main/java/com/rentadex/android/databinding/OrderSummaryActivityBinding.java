/*
 * Ties the order summary screen's layout to typed view references so code can reach each child
 * directly instead of looking it up by id each time. The static inflate builds the view tree from
 * R.layout.order_summary_activity and passes it to bind. bind finds every required child under the
 * root, in a fixed order, and hands them to the constructor, which stores them in final fields. If
 * any child is missing, bind throws at once and no binding exists. After that the object is a
 * fixed set of references, and getRoot returns the top view for the caller to display.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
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
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;

/**
 * Holds one final reference per child view plus the root. Nothing here changes after construction,
 * so a binding stays tied to the one view tree it was built from.
 */
public final class OrderSummaryActivityBinding implements ViewBinding {
  /**
   * bind casts the view it is given to RelativeLayout before calling the constructor, so the
   * layout's top element must be a RelativeLayout or binding fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView additionalNightDescription;

  /**
   * Declared as plain View, so whatever widget class the layout uses under this id passes the
   * lookup. Code can only change general properties such as visibility through it.
   */
  @NonNull
  public final View additionalNightDivider;

  @NonNull
  public final TextView additionalNightLabel;

  /**
   * bind assigns the lookup result to a SwitchCompat variable, and the checked cast that implies
   * makes a view of another class under this id throw ClassCastException, not the missing-view
   * error.
   */
  @NonNull
  public final SwitchCompat additionalNightToggleButton;

  @NonNull
  public final TextView bankableSavings;

  @NonNull
  public final View bankableSavingsDivider;

  /**
   * A ConstraintLayout Group draws nothing and lists other views by id. Setting its visibility
   * applies to every view it lists, so code can show or hide that set of rows with one call.
   */
  @NonNull
  public final Group bankableSavingsOptions;

  @NonNull
  public final CardView benefitCardBlock;

  @NonNull
  public final TextView benefitCardDescription;

  /**
   * A Lottie animation view rather than an ImageView, so the layout must declare that class here
   * for the cast in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView benefitCardImage;

  /**
   * Typed as AppCompatTextView, not TextView, so a plain TextView under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView benefitCardImagePerksLevel;

  /**
   * Any subclass of android.widget.Button under this id passes the typed lookup in bind.
   */
  @NonNull
  public final Button bottomButton;

  @NonNull
  public final TextView cancellationRateDescription;

  /**
   * Another Group: its visibility drives the views it lists, while the label, description and
   * toggle near it are also held directly for text and state.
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

  /**
   * Held as a ConstraintLayout separate from guestBlock, so the two can be reached on their own
   * even though both belong to the same block.
   */
  @NonNull
  public final ConstraintLayout guestBlockContainer;

  /**
   * negativeOption and positiveOption are both RadioButtons. The binding holds them as two
   * separate fields and does nothing to tie their checked states together.
   */
  @NonNull
  public final RadioButton negativeOption;

  /**
   * This Group covers the fee row, and the row's label and value TextViews are also kept
   * separately so their text can be set while the Group handles visibility.
   */
  @NonNull
  public final Group orderSummaryResortFeeRow;

  @NonNull
  public final TextView orderSummaryResortFeeRowLabel;

  @NonNull
  public final TextView orderSummaryResortFeeRowValue;

  /**
   * Same split as the fee row: the Group is kept for visibility, and orderSummaryTotalValue is
   * kept for the text.
   */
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

  /**
   * Only the container is bound. Any rows inside it are not fields here, so code that fills it
   * adds and finds its own children.
   */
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
   * A plain View like the dividers, so bind only checks that something exists under this id,
   * whatever its class.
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

  /**
   * This is the androidx.appcompat Toolbar. A framework android.widget.Toolbar under this id fails
   * the cast in bind.
   */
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
   * Arguments are positional and many share the type TextView, so the order here must match both
   * the field list and the single call in bind. Swapping two TextView arguments would still
   * compile but point fields at the wrong views.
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
    // Values are stored as given, with no null check. The @NonNull marks only feed lint and other
    // tools, so non-null values are guaranteed only when the object is built through bind.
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

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same RelativeLayout passed to the constructor, typed as View to satisfy the
    // ViewBinding interface.
    return rootView;
  }

  /**
   * Takes no parent: the tree is inflated on its own, and the caller decides where to put the
   * returned root.
   */
  @NonNull
  public static OrderSummaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, LayoutInflater has no container to build
    // LayoutParams against, so the root's layout_ size attributes take effect only once some
    // container adds the view.
    View root = inflater.inflate(R.layout.order_summary_activity, null, false);
    // Any missing child makes bind throw here, so inflate never returns a partly filled binding.
    return bind(root);
  }

  /**
   * Looks each required child up by id, stops at the first one not found, and otherwise builds the
   * binding. Example: if every lookup up to bankable_savings succeeds and that one returns null,
   * id now holds R.id.bankable_savings, the break skips the remaining lookups, and the exception
   * names that id.
   */
  @NonNull
  public static OrderSummaryActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays in scope after a break. The lookup results
    // declared inside are out of scope by then, so the last assigned id is the only record of
    // which view was missing.
    int id;
    // A labeled block used as a forward jump: each failed lookup breaks out of it and lands on the
    // throw below, while full success returns from inside and never reaches the throw.
    missingId: {
      // id is set before every lookup, never after, so that when a lookup fails, id names the view
      // that was not found.
      id = R.id.additional_night_description;
      // findChildViewById is generic. Assigning its result to a TextView local adds a checked
      // cast, so a view of the wrong class throws ClassCastException here instead of returning
      // null.
      TextView additionalNightDescription = ViewBindings.findChildViewById(rootView, id);
      // A null result, meaning no view with this id under the root, stops binding at once. Later
      // ids are not checked, so only the first missing view is ever reported.
      if (additionalNightDescription == null) {
        break missingId;
      }

      id = R.id.additional_night_divider;
      View additionalNightDivider = ViewBindings.findChildViewById(rootView, id);
      if (additionalNightDivider == null) {
        break missingId;
      }

      id = R.id.additional_night_label;
      TextView additionalNightLabel = ViewBindings.findChildViewById(rootView, id);
      if (additionalNightLabel == null) {
        break missingId;
      }

      id = R.id.additional_night_toggle_button;
      SwitchCompat additionalNightToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (additionalNightToggleButton == null) {
        break missingId;
      }

      id = R.id.bankable_savings;
      TextView bankableSavings = ViewBindings.findChildViewById(rootView, id);
      if (bankableSavings == null) {
        break missingId;
      }

      id = R.id.bankable_savings_divider;
      View bankableSavingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (bankableSavingsDivider == null) {
        break missingId;
      }

      id = R.id.bankable_savings_options;
      Group bankableSavingsOptions = ViewBindings.findChildViewById(rootView, id);
      if (bankableSavingsOptions == null) {
        break missingId;
      }

      id = R.id.benefit_card_block;
      CardView benefitCardBlock = ViewBindings.findChildViewById(rootView, id);
      if (benefitCardBlock == null) {
        break missingId;
      }

      id = R.id.benefit_card_description;
      TextView benefitCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (benefitCardDescription == null) {
        break missingId;
      }

      id = R.id.benefit_card_image;
      LottieAnimationView benefitCardImage = ViewBindings.findChildViewById(rootView, id);
      if (benefitCardImage == null) {
        break missingId;
      }

      id = R.id.benefit_card_image_perks_level;
      AppCompatTextView benefitCardImagePerksLevel = ViewBindings.findChildViewById(rootView, id);
      if (benefitCardImagePerksLevel == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.cancellation_rate_description;
      TextView cancellationRateDescription = ViewBindings.findChildViewById(rootView, id);
      if (cancellationRateDescription == null) {
        break missingId;
      }

      id = R.id.cancellation_rate_group;
      Group cancellationRateGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancellationRateGroup == null) {
        break missingId;
      }

      id = R.id.cancellation_rate_label;
      TextView cancellationRateLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancellationRateLabel == null) {
        break missingId;
      }

      id = R.id.cancellation_rate_toggle_button;
      SwitchCompat cancellationRateToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (cancellationRateToggleButton == null) {
        break missingId;
      }

      id = R.id.check_in_value;
      TextView checkInValue = ViewBindings.findChildViewById(rootView, id);
      if (checkInValue == null) {
        break missingId;
      }

      id = R.id.check_out_value;
      TextView checkOutValue = ViewBindings.findChildViewById(rootView, id);
      if (checkOutValue == null) {
        break missingId;
      }

      id = R.id.credit_toggle_button;
      SwitchCompat creditToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (creditToggleButton == null) {
        break missingId;
      }

      id = R.id.credits_label;
      TextView creditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditsLabel == null) {
        break missingId;
      }

      id = R.id.due_now_price;
      TextView dueNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (dueNowPrice == null) {
        break missingId;
      }

      id = R.id.eps_mandatory_fees_block;
      CardView epsMandatoryFeesBlock = ViewBindings.findChildViewById(rootView, id);
      if (epsMandatoryFeesBlock == null) {
        break missingId;
      }

      id = R.id.eps_mandatory_fees_description;
      TextView epsMandatoryFeesDescription = ViewBindings.findChildViewById(rootView, id);
      if (epsMandatoryFeesDescription == null) {
        break missingId;
      }

      id = R.id.eps_mandatory_fees_header;
      TextView epsMandatoryFeesHeader = ViewBindings.findChildViewById(rootView, id);
      if (epsMandatoryFeesHeader == null) {
        break missingId;
      }

      // The card and its ConstraintLayout container are looked up under two separate ids, and both
      // must be present.
      id = R.id.guest_block;
      CardView guestBlock = ViewBindings.findChildViewById(rootView, id);
      if (guestBlock == null) {
        break missingId;
      }

      id = R.id.guest_block_container;
      ConstraintLayout guestBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestBlockContainer == null) {
        break missingId;
      }

      id = R.id.negative_option;
      RadioButton negativeOption = ViewBindings.findChildViewById(rootView, id);
      if (negativeOption == null) {
        break missingId;
      }

      id = R.id.order_summary_resort_fee_row;
      Group orderSummaryResortFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryResortFeeRow == null) {
        break missingId;
      }

      id = R.id.order_summary_resort_fee_row_label;
      TextView orderSummaryResortFeeRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryResortFeeRowLabel == null) {
        break missingId;
      }

      id = R.id.order_summary_resort_fee_row_value;
      TextView orderSummaryResortFeeRowValue = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryResortFeeRowValue == null) {
        break missingId;
      }

      id = R.id.order_summary_total_row;
      Group orderSummaryTotalRow = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTotalRow == null) {
        break missingId;
      }

      id = R.id.order_summary_total_value;
      TextView orderSummaryTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryTotalValue == null) {
        break missingId;
      }

      id = R.id.payment_block;
      CardView paymentBlock = ViewBindings.findChildViewById(rootView, id);
      if (paymentBlock == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.payment_value;
      TextView paymentValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentValue == null) {
        break missingId;
      }

      id = R.id.positive_option;
      RadioButton positiveOption = ViewBindings.findChildViewById(rootView, id);
      if (positiveOption == null) {
        break missingId;
      }

      id = R.id.profile_block;
      CardView profileBlock = ViewBindings.findChildViewById(rootView, id);
      if (profileBlock == null) {
        break missingId;
      }

      id = R.id.profile_payment_value;
      TextView profilePaymentValue = ViewBindings.findChildViewById(rootView, id);
      if (profilePaymentValue == null) {
        break missingId;
      }

      id = R.id.profile_value;
      TextView profileValue = ViewBindings.findChildViewById(rootView, id);
      if (profileValue == null) {
        break missingId;
      }

      id = R.id.promo_codes;
      LinearLayout promoCodes = ViewBindings.findChildViewById(rootView, id);
      if (promoCodes == null) {
        break missingId;
      }

      id = R.id.room_count_group;
      Group roomCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (roomCountGroup == null) {
        break missingId;
      }

      id = R.id.room_count_value;
      TextView roomCountValue = ViewBindings.findChildViewById(rootView, id);
      if (roomCountValue == null) {
        break missingId;
      }

      id = R.id.room_price_label;
      TextView roomPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (roomPriceLabel == null) {
        break missingId;
      }

      id = R.id.room_price_value;
      TextView roomPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (roomPriceValue == null) {
        break missingId;
      }

      id = R.id.room_type_selector_view;
      View roomTypeSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (roomTypeSelectorView == null) {
        break missingId;
      }

      id = R.id.room_type_value;
      TextView roomTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (roomTypeValue == null) {
        break missingId;
      }

      // Lookups run in the order of the field list, so adding a new required view means adding a
      // lookup here, a field, a constructor parameter and an argument in the return below, all
      // matching.
      id = R.id.save_for_later_info;
      ImageView saveForLaterInfo = ViewBindings.findChildViewById(rootView, id);
      if (saveForLaterInfo == null) {
        break missingId;
      }

      id = R.id.special_instructions_block;
      CardView specialInstructionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsBlock == null) {
        break missingId;
      }

      id = R.id.special_instructions_description;
      TextView specialInstructionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsDescription == null) {
        break missingId;
      }

      id = R.id.special_instructions_header;
      TextView specialInstructionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsHeader == null) {
        break missingId;
      }

      id = R.id.taxes_label;
      TextView taxesLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxesLabel == null) {
        break missingId;
      }

      id = R.id.taxes_value;
      TextView taxesValue = ViewBindings.findChildViewById(rootView, id);
      if (taxesValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This lookup uses the camelCase id R.id.upgradeDescription, not snake_case like its
      // neighbours, so the layout must declare exactly that id.
      id = R.id.upgradeDescription;
      TextView upgradeDescription = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDescription == null) {
        break missingId;
      }

      id = R.id.upgrade_divider;
      View upgradeDivider = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDivider == null) {
        break missingId;
      }

      id = R.id.upgrade_label;
      TextView upgradeLabel = ViewBindings.findChildViewById(rootView, id);
      if (upgradeLabel == null) {
        break missingId;
      }

      id = R.id.upgrade_toggle_button;
      SwitchCompat upgradeToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToggleButton == null) {
        break missingId;
      }

      // Reached only when every lookup has found its view. The cast to RelativeLayout happens
      // here, after all the children, so a root of the wrong type fails only once all the children
      // have been found.
      return new OrderSummaryActivityBinding((RelativeLayout) rootView, additionalNightDescription, additionalNightDivider, additionalNightLabel, additionalNightToggleButton, bankableSavings, bankableSavingsDivider, bankableSavingsOptions, benefitCardBlock, benefitCardDescription, benefitCardImage, benefitCardImagePerksLevel, bottomButton, cancellationRateDescription, cancellationRateGroup, cancellationRateLabel, cancellationRateToggleButton, checkInValue, checkOutValue, creditToggleButton, creditsLabel, dueNowPrice, epsMandatoryFeesBlock, epsMandatoryFeesDescription, epsMandatoryFeesHeader, guestBlock, guestBlockContainer, negativeOption, orderSummaryResortFeeRow, orderSummaryResortFeeRowLabel, orderSummaryResortFeeRowValue, orderSummaryTotalRow, orderSummaryTotalValue, paymentBlock, paymentLabel, paymentValue, positiveOption, profileBlock, profilePaymentValue, profileValue, promoCodes, roomCountGroup, roomCountValue, roomPriceLabel, roomPriceValue, roomTypeSelectorView, roomTypeValue, saveForLaterInfo, specialInstructionsBlock, specialInstructionsDescription, specialInstructionsHeader, taxesLabel, taxesValue, toolbar, upgradeDescription, upgradeDivider, upgradeLabel, upgradeToggleButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/bankable_savings, so the message can say which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name instead of returning null, so callers of
    // bind or inflate never get a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
