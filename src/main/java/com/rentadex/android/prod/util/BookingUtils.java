/*
 * Picks a status label for a booking relative to the current time, with every time taken in the
 * booking's local time zone. The result is confirmed, in stay, tonight, or a plural count of days
 * until check-in.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import androidx.annotation.VisibleForTesting;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Booking;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class BookingUtils {
    public static String relativeDayForDate(Context ctx, Booking booking) {
        LocalDateTime localCheckInTime = booking.getLocalCheckInTime();
        LocalDateTime localCheckOutTime = booking.getLocalCheckOutTime();

        DateTimeZone localTimezone = booking.getLocalTimeZone();
        // The creation time as wall-clock time in the booking's zone; only its time of day is used
        // below.
        LocalDateTime localReservationTime = new LocalDateTime(booking.getCreatedAt(),
                                                               localTimezone);
        // Active means check-in has already passed and, after the later and-assignment, check-out
        // is still ahead.
        boolean bookingIsActive = localCheckInTime.toDateTime(localTimezone)
                                                            .isBeforeNow();
        LocalDateTime now = LocalDateTime.now(localTimezone);
        boolean nowIsAnEarlyMorningHour = isEarlyMorning(now);

        bookingIsActive &= localCheckOutTime.toDateTime(localTimezone)
                                                        .isAfterNow();

        // The check-out date combined with the reservation's time of day. Only its hour is tested
        // next, so the outcome depends on when the booking was made, not on the check-out time.
        LocalDateTime bookingIsNotEarlyMorning = localCheckOutTime.withTime(localReservationTime.getHourOfDay(),
                                                                    localReservationTime.getMinuteOfHour(),
                                                                    localReservationTime.getSecondOfMinute(),
                                                                    localReservationTime.getMillisOfSecond());
        boolean bookingIsEarlyMornining = isEarlyMorning(bookingIsNotEarlyMorning);
        // True only when both the current local time and the reservation's time of day fall
        // between 00:00 and 01:59.
        nowIsAnEarlyMorningHour &= bookingIsEarlyMornining;

        // Whole calendar days between today and the check-in date, ignoring time of day; for
        // example, 23:00 on the 10th with check-in on the 11th gives 1.
        int daysBetweenBooking = Days.daysBetween(now.toLocalDate(),
                                                  localCheckInTime.toLocalDate())
                                     .getDays();

        if (bookingIsActive) {
            // An active booking shows the confirmed label instead of in-stay only in this
            // early-morning case.
            if (nowIsAnEarlyMorningHour) {
                // Booking is active and it is an earlier morning hour
                // means next day is prompted
                return ctx.getString(R.string.booking_status_confirmed);
            } else {
                return ctx.getString(R.string.booking_status_in_stay);
            }
        } else if (daysBetweenBooking < 1) {
            // Zero or negative days land here: a check-in today, or a past check-in on a booking
            // that is not active.
            return ctx.getString(R.string.booking_status_tonight);
        } else {
            // The day count is passed twice, once to choose the plural form and once as the format
            // argument.
            return ctx.getResources().getQuantityString(R.plurals.booking_status_n_days,
                                                        daysBetweenBooking,
                                                        daysBetweenBooking);
        }
    }

    @VisibleForTesting
    static boolean isEarlyMorning(LocalDateTime time) {
        // Hours 0 and 1 count, so 01:59 is early morning and 02:00 is not; the >= 0 test always
        // holds for a valid hour.
        return time.getHourOfDay() >= 0 && time.getHourOfDay() < 2;
    }
}
