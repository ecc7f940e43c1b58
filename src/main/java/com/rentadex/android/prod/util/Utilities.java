/*
 * Static helpers used across the app: bitmap text rendering, device and locale queries, phone
 * URIs, conversion of server error bodies into RentaDexException, booking image prefetch,
 * scheduling of rate-your-stay alarms and country detection. Several read shared state from the
 * RentaDexApplication session, such as cached settings and active bookings. Error handling runs
 * from getRentaDexException(converter, response) into getRentaDexException(ErrorResponse), and
 * getRentaDexExceptionMessage reads such an exception for display text. Alarm scheduling goes
 * through getRateYourStayNotificationIntent, which on Android Q and later tags the intent via
 * IntentIdentifier.
 */
package com.rentadex.android.prod.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParseException;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.bookings.BookingListAdapter;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMap;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RateYourStayNotificationTrigger;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.model.ErrorDetails;
import com.rentadex.android.prod.model.ErrorResponse;
import com.rentadex.android.prod.model.Photos;
import com.rentadex.android.prod.model.Hotel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public final class Utilities {

    /**
     * Single shared interpolator instances that callers reuse instead of allocating their own.
     */
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Private constructor: the class only holds static members.
     */
    private Utilities() {

    }

    /**
     * Draws a text on the provided bitmap
     *
     * @param bitmap   the bitmap drawn as background behind the text
     * @param text     the text to be drawn
     * @param typeface the typeface of the text
     * @param tSize    the size of the text
     * @param padding  the padding around the text
     * @return the bitmap with the text drawn on it
     */
    public static Bitmap drawText(Bitmap bitmap, String text, Typeface typeface, int tSize, float padding) {
        Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(tSize);
        // Width is the text width plus padding on both sides; the int cast truncates, e.g. 120.7
        // becomes 120.
        int width = (int) (textPaint.measureText(text) + padding * 2); // round
        // Height is descent minus ascent (ascent is negative) plus padding on both sides. The text
        // baseline is later placed at (height - (ascent + descent) / 2) / 2: with ascent -30,
        // descent 8 and padding 10, height is 58 and the baseline sits at (58 + 11) / 2 = 34.5.
        int height = (int) (textPaint.descent() - textPaint.ascent() + padding * 2);
        //------------------------------------------------------------------------
        // Create the final image
        Bitmap finalImage = Bitmap.createBitmap(width, (int) (height + padding), Bitmap.Config.ARGB_8888);
        // The new bitmap is one padding taller than the background, which is scaled without
        // filtering to width by height, so that bottom strip stays transparent.
        Canvas canvas = new Canvas(finalImage);

        // Put the scaled background on the canvas
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false), 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

        // Draw the text on the canvas

        canvas.drawText(text, padding, (height - ((textPaint.ascent() + textPaint.descent()) / 2)) / 2, textPaint);
        //------------------------------------------------------------------------
        return finalImage;
    }


    /**
     * Function to get current local
     */
    public static Locale getLocale(Context context) {

        // Returns the first entry of the configuration's locale list, the top of the user's
        // language preferences.
        return context.getResources().getConfiguration().getLocales().get(0);

    }


    /**
     * Return true whether there are apps installed on the device that can handle with this intent
     */
    public static boolean isAvailable(Context context, Intent intent) {
        final PackageManager mgr = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities declaring CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static boolean isEmpty(CharSequence str) {
        // Null counts as empty for all three overloads, e.g. null and "" both return true.
        return str == null || str.length() <= 0;
    }

    public static boolean isEmpty(Collection<?> obj) {
        return (obj == null || obj.isEmpty());
    }

    public static boolean isEmpty(Map<?, ?> obj) {
        return (obj == null || obj.isEmpty());
    }

    /**
     * The dial URI for the support number; the context is not needed to build it.
     */
    public static String getSupportPhoneNumberUri(Context context, String formattedPhoneNumber) {
        return getPhoneUriString(formattedPhoneNumber);
    }

    /**
     * Calligraphy wraps the activity context by reflecting on LayoutInflater's private fields, which
     * Android Q and later block, so it is used only below Q.
     */
    public static boolean shouldUseCalligraphy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isLowRamDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false when the activity service is unavailable.
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        view.setBackground(background);
    }

    public static String getPhoneUriString(String formattedPhoneNumber) {
        // Strips every character except + and digits, e.g. "(12) 345-678" becomes "tel:12345678".
        return "tel:" + formattedPhoneNumber.replaceAll("[^\\+\\d]", "");
    }

    /**
     * Parses the HTTP error body; if that fails with a JSON or I/O error, the result wraps the
     * cause and carries the HTTP status as its code, e.g. "503". Other runtime exceptions from the
     * converter propagate.
     */
    public static RentaDexException getRentaDexException(Converter<ResponseBody, ErrorResponse> errorConverter, Response errorResponse) {
        try {
            return getRentaDexException(errorConverter.convert(errorResponse.errorBody()));
        } catch (JsonParseException | IOException exception) {
            RentaDexException rentaDexException = new RentaDexException(exception);
            rentaDexException.setCode(String.valueOf(errorResponse.raw().code()));
            return rentaDexException;
        }
    }

    /**
     * Copies fields one by one; a null errorResponse throws at the first read, which is swallowed,
     * leaving error and errorClass null, code "0" and empty metadata. Null metadata is replaced by
     * an empty map, so the exception always holds a map, while a null code from the response is
     * kept as is.
     */
    public static RentaDexException getRentaDexException(ErrorResponse errorResponse) {
        String error = null;
        String code = "0";
        String errorClass = null;
        ErrorDetails errorDetails = null;
        Map<String, ?> metaData = Collections.emptyMap();
        try {
            error = errorResponse.error;
            code = errorResponse.code;
            errorClass = errorResponse.errorClass;
            errorDetails = errorResponse.error_details;
            metaData = errorResponse.error_metadata;
            if (metaData == null) {
                metaData = Collections.emptyMap();
            }
        } catch (NullPointerException e) {
            // Just continue
        }
        RentaDexException rentaDexException = new RentaDexException(error);
        rentaDexException.setError(error);
        rentaDexException.setCode(code);
        rentaDexException.setErrorClass(errorClass);
        rentaDexException.setErrorDetails(errorDetails);
        rentaDexException.setMetaData(metaData);
        return rentaDexException;
    }

    public static String getRentaDexExceptionMessage(RentaDexException exception, String fallbackMessage) {
        String errorMessage = fallbackMessage;
        // Error details take precedence: when details exist but their message is empty,
        // fallbackMessage is returned even if getError() has text. Example: details with an empty
        // message and error "Declined" yield the fallback.
        if (exception.getErrorDetails() != null) {
            String error = exception.getErrorDetails().error_message;
            if (!TextUtils.isEmpty(error)) {
                errorMessage = error;
            }
        } else if (!TextUtils.isEmpty(exception.getError())) {
            errorMessage = exception.getError();
        }
        return errorMessage;
    }

    public static Country getCountryForIsoCode(String isoCode, List<Country> countries) {
        // Linear scan returning the first country whose ISO code equals isoCode exactly,
        // case-sensitive, or null.
        for (Country country : countries) {
            if (country.getIsoCode().equals(isoCode)) {
                return country;
            }
        }
        return null;
    }

    public static void prefetchBookingImages(FragmentActivity activity) {
        RentaDexApplication app = (RentaDexApplication) activity.getApplicationContext();
        ArrayList<Booking> activeBookings = app.session.mBookings.getActiveBookings();
        // Reverses the list returned by getActiveBookings in place, so requests start from the
        // last booking.
        Collections.reverse(activeBookings);
        for (Booking booking : activeBookings) {
            Hotel hotel = booking.getHotel();
            // Each booking triggers two image requests that are fetched, not shown: one from
            // HotelDetailsMap for its hotel and one from BookingListAdapter for the booking.
            HotelDetailsMap.getRequestCreator(activity, hotel).fetch();
            BookingListAdapter.bookingListImageRequestor(activity, booking).fetch();
        }
    }

    public static String getProfileDisplayName(Context context, String firstName, String lastName) {
        // Only the first character of lastName is passed, so lastName needs at least one
        // character; e.g. "Ana" and "Diaz" fill the format with "Ana" and "D".
        return context.getResources().getString(R.string.profile_header_name, firstName, lastName.substring(0, 1));
    }

    /**
     * Return PendingIntent that start AlarmManager to push "Rate Your Stay" notification.
     */
    public static PendingIntent getRateYourStayNotificationIntent(Context context, String bookingId) {
        Intent intent = new Intent(context, RateYourStayNotificationTrigger.class);
        // From Android Q the booking id also becomes the intent identifier, which is part of
        // intent matching, so PendingIntents for different bookings stay distinct even if their
        // hash codes collide; below Q only the request code tells them apart.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IntentIdentifier.setIdentifier(intent, bookingId);
        }
        intent.putExtra("Extra.NOTIFICATION_BOOKING_ID", bookingId);

        // The request code is bookingId.hashCode(); FLAG_CANCEL_CURRENT cancels any matching
        // PendingIntent and creates a new one so the latest extras are used, and FLAG_IMMUTABLE
        // stops senders from filling in its Intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, bookingId.hashCode(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Put notification into AlarmManager to be pushed later.
     */
    public static void queueRateYourStayNotification(Context context, Booking booking, long millis) {
        try {
            PendingIntent pendingIntent = getRateYourStayNotificationIntent(context, booking.getId());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP reads millis as wall-clock time since the epoch and wakes the device when
            // it fires; any failure here is logged, not thrown.
            alarmManager.set(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        } catch (Exception error) {
            ErrorLogger.error(error);
        }
    }

    public static String getUserCountry(Context context) {
        // Sources are tried in order: a two-letter SIM country, then a two-letter network country
        // unless the phone is CDMA, then reverse geocoding of the last known location when precise
        // enough; "ZZ" stays when none yields a code.
        String countryCode = "ZZ";
        try {
            // A null TelephonyManager or any other failure falls to the outer catch, which logs
            // and keeps the current code.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            final String netCountry = tm.getNetworkCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                countryCode = simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA
                    && netCountry != null && netCountry.length() == 2) { // network country code, not used on CDMA phones
                countryCode = netCountry.toUpperCase(Locale.US);
            } else {
                // get location from lat/lng then reverse geocode to get country code

                RentaDexApplication application = (RentaDexApplication) context.getApplicationContext();
                if(application.isLastLocationPreciseEnough()){

                    Location userLocation = application.mLocationManager.mLastKnownLocation;
                    Geocoder gc = new Geocoder(context, Locale.US);
                    List<Address> address = null;
                    try {
                        // getFromLocation blocks while it looks up at most one address; an
                        // IOException is printed and leaves the code as is.
                        address = gc.getFromLocation(userLocation.getLatitude(), userLocation.getLongitude(), 1);
                        if (address != null && address.size() > 0) {

                            countryCode = address.get(0).getCountryCode().toUpperCase();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            // CLDR standard for unknown ISO 3166-1 alpha-2 codes
            ErrorLogger.error("User country could not be determined, " +
                    "CLDR standard for unknown ISO 3166-1 alpha-2 codes (ZZ) will be used.");
        }

        return countryCode;
    }

    /**
     * Get screen width [0] and height [1] in an integer array
     *
     * @param context Context
     * @return Resolution of screen in pixels
     */
    /**
     * The URL the full-screen gallery loads for this photo at the given size, so a photo it has
     * already shown is found in the image cache.
     */
    public static String getCachedImageUrl(int width, int height, Photos.GalleryPhoto photo) {
        return ImageUtils.formatImageryUrl(photo.url, width, height);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static String getSupportPhoneNumber(Context context) {
        String phoneNumber;

        RentaDexApplication rentaDexApplication = (RentaDexApplication) context.getApplicationContext();
        // A primary support number from the cached settings response wins, so a settings response
        // must already be cached. Otherwise US and CA map to one formatted number and every other
        // country, an empty code included, to the second.
        if (rentaDexApplication.session.memoryCache.mLastSettingsResponse.getPrimaryCustomerSupportNumber(rentaDexApplication.session) != null) {
            phoneNumber = rentaDexApplication.session.memoryCache.mLastSettingsResponse.getPrimaryCustomerSupportNumber(rentaDexApplication.session).phoneNumber;
        } else {
            String countryCode = rentaDexApplication.runtimeInformation.countryCode;
            if (countryCode.equals("US") || countryCode.equals("CA")) {
                phoneNumber = rentaDexApplication.getString(R.string.hotel_tonight_phone_number_formatted);
            } else {
                phoneNumber = rentaDexApplication.getString(R.string.hotel_tonight_phone_number_formatted_uk);
            }
        }

        return phoneNumber;
    }


    /**
     * Function used to get status bar height in pixels
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Function used to get navigation bar height in pixels
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context)
    {
        int result = 0;
        // Same lookup as getStatusBarHeight: 0 when the platform defines no navigation_bar_height
        // dimen.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



}
