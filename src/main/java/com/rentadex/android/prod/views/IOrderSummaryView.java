/*
 * Declares the checkout view contract over IBaseView. It has display and hide commands for prices,
 * credits, promo codes, upgrades, extra nights, save-for-later, resort and mandatory fees,
 * cancellation options and guests. It also has event callbacks for holds, sign-in, promo
 * redemption and Google Pay, plus tracking hooks. Only three members return a value:
 * getCachedTeamProfiles, getCompatColor and getString. goToConfirmBooking and
 * goToPhoneVerification take the same sixteen arguments in the same order.
 */
package com.rentadex.android.prod.views;

import android.text.SpannableStringBuilder;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments;
import com.rentadex.android.prod.model.AvailableRoomType;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.ErrorDetails;
import com.rentadex.android.prod.model.FinancialBreakdownInfo;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.ResortFee;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.TeamProfile;
import com.rentadex.android.prod.model.UsedPromoCode;
import com.rentadex.android.prod.model.booking.GuestRoom;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.lib_payments.model.PaymentNonce;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public interface IOrderSummaryView extends IBaseView {
    void disableUpgrade();

    void dismissFinancialBreakdown();

    void dismissHotelImposedFee();

    void displayAddGuestInfoButton();

    void displayAdditionalNight(double price, String currency, boolean enabled);

    /**
     * price and originalPrice are both primitive doubles here, unlike displayUpgrade, where
     * originalPrice is a nullable Double. checkIn and checkOut arrive as strings, not date
     * objects.
     */
    void displayAdditionalNightModal(String title, String message, double price, double originalPrice, String currency, String checkIn, String checkOut, boolean enabled);

    void displayCancellationRateToggle();

    void displayCompleteBookingButton();

    void displayCredits(double amount, String currency, boolean applied, boolean enabled);

    void displayCurrencyUpdated(String currency);

    void displayDueNowPrice(double price, String currency, boolean showDecimals);

    void displayGuestAccount();

    /**
     * A LinkedHashSet keeps insertion order and holds each string at most once, so a repeated
     * guest entry appears a single time.
     */
    void displayGuestInfo(LinkedHashSet<String> guests);

    void displayItemizedPricing(int nights, int rooms, double nightlyPrice, double subtotal, String currency, boolean showDecimals);

    void displayMidnightTomorrowWarning(String date, String time);

    void displayPayWithGoogleLogo();

    void displayPaymentInfo(String paymentDescription, boolean isDefault);

    void displayProfileInfo(String profileName, PaymentType paymentType);

    void displayPromoCodeButton(ArrayList<PromoCode> promoCodes);

    void displayPromoCodeRedeemed();

    void displayPromoCodeRedemptionError(String errorMessage);

    void displayPromoCodeSelected();

    void displayPromos();

    void displayRoomInformation(String hotelName, String roomName, int nightCount, String dateRange, boolean isMultiRoom);

    void displaySaveForLater(boolean isSelected, String title, String subtitle, double price, String currency, boolean showDecimals, boolean enabled);

    /**
     * Takes two separate PromoCode lists, and nothing in the signature ties their sizes or
     * positions to each other.
     */
    void displaySelectedPromoCodes(ArrayList<PromoCode> promoCodes, ArrayList<PromoCode> amounts, String currency, boolean showDecimals);

    void displaySmartLockSignIn(GoogleApiClient googleApiClient, HintRequest hintRequest);

    void displayTomorrowWarning(String date, String time);

    /**
     * originalPrice is a boxed Double and may be null, whereas price is a primitive double that
     * always holds a number. There are eleven arguments in all, ending with roomCount and enabled.
     */
    void displayUpgrade(double price, Double originalPrice, boolean isSelected, String title, String description, String currency, boolean showDecimals, String roomName, String imageUrl, int roomCount, boolean enabled);

    void displayYesterdayWarning(String date);

    void enableAdditionalNight();

    void enableUpgrade(String title, boolean isSelected);

    List<TeamProfile> getCachedTeamProfiles();

    int getCompatColor(int colorRes);

    /**
     * formatArgs is varargs, so a call with only resId passes an empty array, not null.
     */
    String getString(int resId, Object... formatArgs);

    /**
     * guestCount is a boxed Integer and may be null, while nights is a primitive int. promoCodes
     * arrives as strings, unlike the PromoCode objects given to displayPromoCodeButton.
     */
    void goToConfirmBooking(Booking booking, Hotel hotel, Room room, int nights, ArrayList<String> promoCodes, boolean useCredits, String specialInstructions, boolean isUpgrade, boolean isAdditionalNight, boolean isSaveForLater, boolean isPayWithGoogle, boolean isRefundable, boolean isTeamBooking, PaymentNonce paymentNonce, Integer guestCount, HotelStats hotelStats);

    void goToEditPaymentMethod();

    void goToGuestSignIn();

    /**
     * Its sixteen parameters match goToConfirmBooking in type and order, so keep the two
     * signatures in step when editing either.
     */
    void goToPhoneVerification(Booking booking, Hotel hotel, Room room, int nights, ArrayList<String> promoCodes, boolean useCredits, String specialInstructions, boolean isUpgrade, boolean isAdditionalNight, boolean isSaveForLater, boolean isPayWithGoogle, boolean isRefundable, boolean isTeamBooking, PaymentNonce paymentNonce, Integer guestCount, HotelStats hotelStats);

    void goToRoomTypePicker(Account account, ArrayList<AvailableRoomType> roomTypes, int selectedIndex);

    void goToSelectGuestRooms(List<GuestRoom> guestRooms);

    void goToTaxesTermsOfUse(Hotel hotel, Room room, int nights);

    void goToTeamProfilePayment(TeamProfile teamProfile);

    void hideAdditionalNight();

    void hideCancellationRateToggle();

    void hideCreditsToggle();

    void hidePayWithGoogleLogo();

    void hidePromoCodes();

    void hideResortFee();

    void hideSaveForLater();

    void hideTotalPrice();

    void hideUpgrade();

    void launchCancellationsTooltip(BookingCancellationDetailsArguments bookingCancellationDetailsArguments);

    void navigateToChooseProfile();

    void onBackPropagateBookingPrice(Booking booking);

    /**
     * Hold errors come in two forms: an ErrorDetails object here, or a plain message through
     * onPlaceHoldFailure.
     */
    void onBookingHoldError(ErrorDetails errorDetails);

    /**
     * Two independent flags give four combinations, from signed out with no payment to signed in
     * with payment, and an implementation sees any of them.
     */
    void onCompleteBookingTapped(boolean isSignedIn, boolean hasPayment);

    void onInvalidState();

    void onNoDefaultAccountPaymentMethod();

    void onOrderSummaryStarted(Room room, int nights);

    void onOrderSummaryViewed(boolean hasUpgrade, boolean hasAdditionalNight, boolean hasSaveForLater, ResortFee resortFee, boolean isRefundable, HotelStats hotelStats);

    void onPayWithGoogleRequestCompleted();

    void onPerformingBookingHold();

    void onPerformingPayWithGoogleRequest();

    void onPerformingSignIn();

    void onPlaceHoldFailure(String errorMessage);

    void onPlaceHoldSuccess(Booking booking);

    void onPromoCodeChanged(String promoCode);

    /**
     * Both redemption success and redemption failure receive the UsedPromoCode, whereas
     * displayPromoCodeRedemptionError gets only a message string.
     */
    void onPromoCodeRedeemed(UsedPromoCode usedPromoCode);

    void onPromoCodeRedemptionFailed(UsedPromoCode usedPromoCode);

    void onSignInError(RentaDexException rentaDexException);

    void onSignInSuccess(Customer customer);

    /**
     * deadline is a java.util.Date, an instant with no zone of its own, so any zone for display
     * must come from the separate timeZone string.
     */
    void setCancellationDescription(String description, Date deadline, String timeZone);

    void setCancellationTitle(String title, String currency, double price);

    /**
     * Each shouldShow method covers both showing and hiding in one call, unlike paired methods
     * such as displayPayWithGoogleLogo and hidePayWithGoogleLogo.
     */
    void shouldShowBenefitInfo(boolean show);

    void shouldShowEPSMandatoryFees(boolean show);

    void shouldShowFinancialBreakdownButton(boolean show);

    void shouldShowSpecialInstructions(boolean show);

    /**
     * total arrives as a String rather than a number, alongside the list of breakdown entries.
     */
    void showFinancialBreakdownDialog(List<FinancialBreakdownInfo> breakdown, String title, String total);

    void showResortFee(ResortFee resortFee, boolean showDecimals);

    void showResortFeeDialog(ResortFee resortFee);

    void showSaveForLaterInfoDialog(String title, ArrayList<SummaryAdditionalInfoItem> items);

    void showTotalPrice(double price, String currency, boolean showDecimals);

    void trackCancellationRateSelected(boolean isRefundable);

    void trackCancellationTooltipClicked();

    void trackCreditsToggledOff(boolean automatic);

    void trackCreditsToggledOn(boolean automatic);

    void trackHotelImposedFeeTapped(Room room);

    void trackTeamProfileCardClicked();

    void updateBenefitInfo(String title, int iconRes, String description, String linkText);

    void updateEPSMandatoryFeesDescription(String description);

    void updateEPSMandatoryFeesTitle(String title);

    /**
     * instructions is a SpannableStringBuilder, so it can carry styling spans along with its text.
     */
    void updateSpecialInstructionsInfo(String title, SpannableStringBuilder instructions);
}
