/*
 * Epoxy model that fills a HotelDetailsHotelName view from a Room and its Hotel. bind sets the
 * name and category badge, then shows the date picker only when it is requested and a check-in
 * date exists, and formats both dates in the hotel's local time zone. It shows the cancellation
 * badge when the room has one and the guest rating only from three reviews up, then wires the
 * badge and date-picker click listeners. room must be set before bind, since its hotel is read
 * without a null check.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.lib_bug_reporting.model.BugSeverity;
import com.rentadex.lib_bug_reporting.util.BugReportingUtilKt;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public abstract class HotelDetailsHotelNameModel extends EpoxyModel {
    public Room room;
    public Date checkInDate;
    /**
     * Added in days to the check-in date to get the check-out date.
     */
    public int numberOfNights;
    public boolean displayDatePicker;
    public View.OnClickListener badgeClickListener;
    public View.OnClickListener datePickerClickListener;


    @Override
    public final void bind(Object o) {
        HotelDetailsHotelName name = (HotelDetailsHotelName) o;
        final Hotel hotel = room.getHotel();

        final String hotelName = hotel.getName();
        name.mName.setText(hotelName);

        Drawable categoryBadgeDrawable = hotel.getCategoryBadgeDrawable(name.getContext(), true);
        name.mBadge.setBackground(categoryBadgeDrawable);

        // Set check in and out dates if we need to.
        if (!displayDatePicker || checkInDate == null) {
            if (displayDatePicker) {
                // The date picker should have been displayed but the checkInDate was null,
                // so report it.
                Throwable throwable = new Throwable("Hotel Details Date Picker should have been " +
                        "displayed, but the check-in date was null.");
                BugReportingUtilKt.notifyBugsnag(throwable, null, BugSeverity.ERROR);
            }
            name.datePickerGroup.setVisibility(View.GONE);
            name.datePickerDecorativeIcon.setVisibility(View.GONE);
        } else {
            name.datePickerGroup.setVisibility(View.VISIBLE);
            // If we have a font_scale of over 1.2 then hide the icon.
            name.datePickerDecorativeIcon.setVisibility(
                    name.getResources().getConfiguration().fontScale > 1.2 ? View.GONE : View.VISIBLE);

            // The instant is shown in the hotel's local time zone, so the printed weekday and day
            // are those at the hotel, not on the device.
            DateTime checkIn = new DateTime(checkInDate.getTime(),
                    DateTimeZone.forID(hotel.getLocalTimezone()));
            String checkInString = checkIn.toString(DateTimeFormat.forPattern("EEE, MMM dd"));
            name.datePickerCheckInDate.setText(checkInString);
            // Days are added in that same zone. For example, a Friday check-in with numberOfNights
            // 3 prints Monday as check-out.
            DateTime checkOut = checkIn.plusDays(numberOfNights);
            String checkOutString = checkOut.toString(DateTimeFormat.forPattern("EEE, MMM dd"));
            name.datePickerCheckOutDate.setText(checkOutString);
        }

        // The badge colours and text all come from the room's cancellation badge. Without a
        // cancellation or a badge the view is hidden.
        if (room.getCancellation() != null && room.getCancellation().getBadge() != null) {
            name.cancellationBadge.setBackgroundColor(room.getCancellation().getBadge().getBackgroundColor());
            name.cancellationBadge.setTextColor(room.getCancellation().getBadge().getTextColor());
            name.cancellationBadge.setText(room.getCancellation().getBadge().getText());
            name.cancellationBadge.setVisibility(View.VISIBLE);
        } else {
            name.cancellationBadge.setVisibility(View.GONE);
        }

        // A guest rating needs at least 3 reviews.
        boolean canDisplayGuestRating = hotel.getReviewCount() >= 3;
        final Resources res = name.getResources();

        if (canDisplayGuestRating) {
            name.mThumbsUp.setVisibility(View.VISIBLE);

            // The review count picks the plural form and is also the second format argument. For
            // example, 12 reviews at 85 percent positive passes 85 and 12.
            String rating = res.getQuantityString(R.plurals.hotel_rating_format,
                    hotel.getReviewCount(), hotel.getPercentPositiveReviews(), hotel.getReviewCount());
            name.mRating.setText(rating);
            name.mRating.setVisibility(View.VISIBLE);
        } else {
            name.mThumbsUp.setVisibility(View.GONE);
            name.mRating.setVisibility(View.GONE);
        }

        // Set on every bind, so a null listener removes a click handler left from an earlier bind.
        name.mBadge.setOnClickListener(badgeClickListener);

        // A ConstraintLayout Group only shares visibility among its views, so the listener is set
        // on each referenced view one by one, and on the icon separately.
        int[] referencedIds = name.datePickerGroup.getReferencedIds();
        for (int referencedId : referencedIds) {
            View view = name.findViewById(referencedId);
            view.setOnClickListener(datePickerClickListener);
        }
        name.datePickerDecorativeIcon.setOnClickListener(datePickerClickListener);

    }
}
