/*
 * Builds user-facing text: missing-field messages, styled sign-in and two-line list labels, a city
 * and state line, a plain-text booking summary for sharing by email, and an email pattern. The
 * methods keep no state of their own; getBookingEmailString reuses hotelLocationAddress and reads
 * the application session's cached settings for the room name. Styled text comes back as Spannable
 * objects whose spans sit on fixed character ranges, so those ranges follow from string lengths
 * computed while building.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.GatewayConfirmationDetails;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.RoomType;
import com.rentadex.android.prod.model.Voucher;
import com.rentadex.android.prod.model.booking.GuestRoom;

import java.text.DateFormat;
import java.util.AbstractList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Local part of 1 to 256 letters, digits or + . _ % -, then @, a label starting alphanumeric
     * of up to 65 characters, then one or more dot labels of up to 26 characters each; a domain
     * with no dot does not match. There are no anchors, so matches() checks the whole string while
     * find() accepts a substring.
     */
    public static final Pattern EMAIL_ADDRESS = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * Picks the string resource for 1 to 4 field names; any other count, including an empty list,
     * yields an empty string.
     */
    public static String composeMessageForMissingFields(Context context, List<String> fields) {
        switch (fields.size()) {
            case 1:
                return context.getString(R.string.login_required_fields_message_1, fields.get(0));
            case 2:
                return context.getString(R.string.login_required_fields_message_2, fields.get(0), fields.get(1));
            case 3:
                return context.getString(R.string.login_required_fields_message_3, fields.get(0), fields.get(1), fields.get(2));
            case 4:
                return context.getString(R.string.login_required_fields_message_4, fields.get(0), fields.get(1), fields.get(2), fields.get(3));
            default:
                return "";
        }
    }

    /**
     * The spans are set on the action text alone before the message is inserted; with
     * SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at a span's edge is not covered, so the message and
     * the space stay plain. Example: message "New here?", action "join" and actionStringLast true
     * give "New here? JOIN" with only JOIN styled.
     */
    public static SpannableStringBuilder composeStandardSignInText(final String message, String actionString, boolean actionStringLast) {
        // Compose the sign-in text: the upper-cased action string in medium weight without underline,
        // joined with the message
        SpannableStringBuilder signInString = new SpannableStringBuilder(actionString.toUpperCase(Locale.getDefault()));

        // Suppress underline for the action string
        final ClickableSpan noUnderline = new ClickableSpan() {
            // onClick does nothing; the span is used only for its draw-state hook.
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super sets the paint to the link colour with an underline; this keeps the colour
                // and turns the underline off.
                ds.setUnderlineText(false);
            }
        };

        // Medium weight for the action string
        TypefaceSpan boldText = new TypefaceSpan("sans-serif-medium");

        // Apply spans for font and underline
        signInString.setSpan(noUnderline, 0, signInString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signInString.setSpan(boldText, 0, signInString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (actionStringLast) {
            // Message before the action string
            signInString.insert(0, " ");
            // Inserting the space first and then the message, both at 0, yields message, space,
            // action.
            signInString.insert(0, message);
        } else {
            // Message after the action string
            signInString.insert(signInString.length(), " ");
            // Appending at the current length yields action, space, message.
            signInString.insert(signInString.length(), message);
        }


        return signInString;
    }


    /**
     * Get value of {@link EditText} and remove trailing and leading empty spaces.
     */
    public static String getEditTextValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Hotel location, show city and state if it is available.
     */
    public static String hotelLocationAddress(Hotel hotel) {
        String city = hotel.getCity();
        if (TextUtils.isEmpty(hotel.getState())) {
            return city;
        } else {
            return city + ", " + hotel.getState();
        }
    }

    /**
     * Compose string that represent new share bookings details to be send over email.
     */
    public static String getBookingEmailString(Context context, Booking booking) {
        String body;
        RentaDexApplication app = (RentaDexApplication) context.getApplicationContext();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getString(R.string.share_booking_body_header));
        stringBuilder.append("\n\n");
        stringBuilder.append(booking.getHotel().getName());
        stringBuilder.append("\n");
        stringBuilder.append(booking.getHotel().getAddress());
        stringBuilder.append("\n");
        stringBuilder.append(hotelLocationAddress(booking.getHotel()));
        stringBuilder.append("\n\n");

        stringBuilder.append(context.getString(R.string.check_in));
        stringBuilder.append(":  ");
        // Check-in and check-out use a medium date with a short time in the default locale.
        stringBuilder.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(booking.getCheckInAt().getTime()));
        stringBuilder.append("\n");
        stringBuilder.append(context.getString(R.string.check_out));
        stringBuilder.append(":  ");
        stringBuilder.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(booking.getCheckOutAt().getTime()));
        stringBuilder.append("\n");
        // The night count both selects the plural form and fills its placeholder, e.g. in English
        // 1 gives the singular form and 3 the plural.
        stringBuilder.append(context.getResources().getQuantityString(R.plurals.bookings_booking_receipt_nights, booking.getNumberOfNights(), booking.getNumberOfNights()));
        stringBuilder.append("\n\n");
        if (!Utilities.isEmpty(booking.getVouchers())) {
            // Only the first voucher's description is included; Utilities.isEmpty also treats a
            // null list as empty.
            stringBuilder.append(context.getString(R.string.bookings_booking_receipt_bonus_plain_label, ((Voucher) booking.getVouchers().get(0)).getDescription()));
            stringBuilder.append("\n\n");
        }
        stringBuilder.append(context.getString(R.string.bookings_booking_receipt_guest_name));
        stringBuilder.append(":  ");
        stringBuilder.append(booking.getCustomerName());
        stringBuilder.append("\n");
        if (booking.isBookedForGuest()) {
            // The label's plural form is chosen by the number of guest rooms, then each room's
            // guest name follows on its own line.
            stringBuilder.append(context.getResources().getQuantityString(R.plurals.bookings_booking_receipt_additional_guest_name, booking.getGuestRooms().size()));
            stringBuilder.append(":  ");
            for (GuestRoom guestRoom : booking.getGuestRooms()) {
                stringBuilder.append(context.getString(R.string.guest_profile_name_format, guestRoom.guest.getFirstName(), guestRoom.guest.getLastName()));
                stringBuilder.append("\n");
            }
        }

        // Room type is written only when a settings response is cached; the name comes from the
        // first room type whose id equals the booking's.
        if (app.session.memoryCache.hasLastSettingsResponse()) {
            String roomName = null;
            for (RoomType roomType : app.session.memoryCache.mLastSettingsResponse.getRoomTypes()) {
                if (booking.getRoomTypeId().equals(roomType.getId())) {
                    roomName = roomType.getName();
                    break;
                }
            }
            stringBuilder.append(context.getString(R.string.room_type_title));
            stringBuilder.append(":  ");
            stringBuilder.append(roomName);
            stringBuilder.append("\n");
        }

        stringBuilder.append(context.getString(R.string.bookings_booking_receipt_booked_at, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(booking.getCreatedAt())));
        stringBuilder.append("\n");
        stringBuilder.append(context.getString(R.string.bookings_booking_receipt_hotel_tonight_id));
        stringBuilder.append(":  ");
        stringBuilder.append(booking.getConfirmationCode());
        stringBuilder.append("\n");

        GatewayConfirmationDetails gatewayConfirmationDetails = booking.getGatewayConfirmationDetails();
        // Each gateway line is written only when its value is non-empty; the disclaimer is set off
        // by a blank line.
        if (gatewayConfirmationDetails != null) {
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getConfirmationCode())) {
                stringBuilder.append(context.getString(R.string.bookings_booking_receipt_gateway_confirmation_label));
                stringBuilder.append(":  ");
                stringBuilder.append(gatewayConfirmationDetails.getConfirmationCode());
                stringBuilder.append("\n");
            }
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getItineraryId())) {
                stringBuilder.append(context.getString(R.string.bookings_booking_receipt_gateway_itinerary_label));
                stringBuilder.append(":  ");
                stringBuilder.append(gatewayConfirmationDetails.getItineraryId());
                stringBuilder.append("\n");
            }
            if (!TextUtils.isEmpty(gatewayConfirmationDetails.getThirdPartyDisclaimer())) {
                stringBuilder.append("\n");
                stringBuilder.append(gatewayConfirmationDetails.getThirdPartyDisclaimer());
                stringBuilder.append("\n");
            }
        }

        body = stringBuilder.toString();
        return body;
    }

    /**
     * Null or empty superText returns an empty string. Otherwise superText gets the line-1 style
     * and a newline plus subText gets the line-2 style. Example: "Pool" and "Open" give "Pool",
     * newline, "Open", 9 characters, with spans on 0 to 4 and 4 to 9; with empty subText the
     * line-2 span is empty at the end.
     */
    public static CharSequence createSectionStyle(Context c, String superText, String subText) {
        CharSequence result;
        if (Utilities.isEmpty(superText)) {
            result = "";
        } else {
            if (Utilities.isEmpty(subText)) {
                subText = "";
            } else {
                subText = "\n" + subText;
            }
            SpannableString spannableString = new SpannableString(superText + subText);
            TextAppearanceSpan titleSpan = new TextAppearanceSpan(c, R.style.HT_ListLine1);
            spannableString.setSpan(titleSpan, 0, superText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextAppearanceSpan infoSpan = new TextAppearanceSpan(c, R.style.HT_ListLine2);
            spannableString.setSpan(infoSpan, spannableString.length() - subText.length(), spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result = spannableString;
        }
        return result;
    }

    /**
     * Only the bottom line is styled; the top line keeps the default appearance. Example: "Mon"
     * and "Fri" make 7 characters and the span covers 4 to 7.
     */
    public static SpannableString createTwoLinesStyleText(Context context, String topLine, String bottomLine) {
        SpannableString spannableString = new SpannableString(topLine + "\n" + bottomLine);

        TextAppearanceSpan infoSpan = new TextAppearanceSpan(context, R.style.HT_ListLine2);
        spannableString.setSpan(infoSpan, spannableString.length() - bottomLine.length(), spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
