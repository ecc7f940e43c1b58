/*
 * Declares what a hotel or room detail view implements on top of IBaseView. It covers photos,
 * prices, fees, maps, deal countdowns and sharing, plus moving on to the date picker or the order
 * summary. Only getCustomTypeface and isFullScreenGallery return values, and every other member is
 * a one-way command. setData, onHotelProfileReady and onRoomReady share HotelDetailsArguments as
 * their payload.
 */
package com.rentadex.android.prod.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

import com.rentadex.android.prod.activity.hotels.details.models.HotelDetailsArguments;
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments;
import com.rentadex.android.prod.model.BookerPhotos;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.CustomerPublicProfile;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.OptionalFees;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.v2.Place;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Period;

public interface IHotelDetailsView extends IBaseView {
    void displayBookerPhoto(BookerPhotos bookerPhotos, int position, int total);

    void displayBookerPhotosGallery(BookerPhotos bookerPhotos);

    /**
     * price is a plain double with a separate currency string, so formatting is left to the
     * implementation.
     */
    void displayBookingButtonPrice(double price, String currency, boolean hasDiscount, boolean includesTaxes);

    void displayBookingButtonUnavailable();

    void displayCancellationsMoreInfo(BookingCancellationDetailsArguments bookingCancellationDetailsArguments);

    void displayCategoryInformation(String category);

    void displayCustomerProfile(CustomerPublicProfile customerPublicProfile);

    /**
     * A Joda Period stores fields such as hours and minutes separately, so a period of 90 minutes
     * stays 90 minutes unless it is normalized.
     */
    void displayFeaturedDealCountDown(Period period, int textColor);

    void displayMapForRoom(Room room);

    void displayOptionalFeesModal(OptionalFees optionalFees);

    void displaySocialProof(String text);

    void displayStreetView(Hotel hotel);

    Typeface getCustomTypeface(String fontName);

    void goToMainActivityAndShowRoomNotAvailableDialog();

    /**
     * dateTime is a Joda DateTime and carries a time zone, unlike the LocalDate that
     * launchDatePicker receives.
     */
    void goToOrderSummary(Room room, Booking booking, Place place, DateTime dateTime, HotelStats hotelStats);

    void hideFeaturedDeal();

    boolean isFullScreenGallery();

    /**
     * startDate is a Joda LocalDate, a calendar date with no time of day or zone, and nights and
     * maxNights are plain ints.
     */
    void launchDatePicker(double price, int nights, int maxNights, String currency, String hotelId, String roomId, LocalDate startDate);

    void onCopyAddress(String address);

    void onHotelProfileReady(HotelDetailsArguments hotelDetailsArguments);

    void onRoomReady(HotelDetailsArguments hotelDetailsArguments);

    void onShareError();

    void onShareUnavailable();

    void scrollGalleryPagerBy(int offset);

    void setCountDownText(SpannableStringBuilder spannableStringBuilder);

    void setData(HotelDetailsArguments hotelDetailsArguments);

    void showNoInternetError();

    void showShareSheet(ArrayList<Intent> intents);

    void toggleFullscreenGallery();
}
