/*
 * Static helpers that guess a country code from the device (time zone, telephony network or SIM,
 * or reverse-geocoding the app's last known location), measure distances and turn them into
 * localized "away" strings, pick a Country from the session's cached settings, and build dialogs,
 * toasts and snackbars. All distance math goes through getDistanceInKilometers, and both
 * distance-string paths compare against a threshold given in miles. The only shared state is the
 * weak map of phone-number watchers, which only setDialingCountry touches. Several methods read
 * RentaDexApplication state and return null or "" when no location is available.
 */
package com.rentadex.android.prod.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.material.snackbar.Snackbar;
import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.model.ErrorDetails;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.apache.commons.lang.ArrayUtils;

public class LocationUtils {
    /**
     * Remembers the formatting watcher installed on each phone EditText so a later country change
     * can remove it; weak keys let an entry disappear once its field is garbage-collected.
     */
    private static final Map<EditText, PhoneNumberFormattingTextWatcher> sPhoneNumberWatchers = new WeakHashMap<>();

    /**
     * Maps the default zone's short standard-time name to a country code: "PST" gives "US", "GMT"
     * gives "GB", and "CET" gives "FR" or "DE" when the default locale's country matches,
     * otherwise "EU". Any other name, or a null zone, yields null.
     */
    public static String getCountryCodeFromTimeZone() {
        TimeZone defaultTimeZone = TimeZone.getDefault();

        if (defaultTimeZone != null) {
            // Passing false asks for the standard-time name, so daylight saving does not change
            // which list matches.
            String displayName = defaultTimeZone.getDisplayName(false, TimeZone.SHORT);
            String[] usTimeZones = {"HST", "AKST", "PST", "MST", "CST", "EST", "AST"};
            String[] europeTimeZones = {"EET", "WET", "CET"};
            String[] ukTimeZones = {"GMT"};
            if (ArrayUtils.contains(usTimeZones, displayName)) {
                return "US";
            }
            if (ArrayUtils.contains(europeTimeZones, displayName)) {
                String country = null;
                Locale locale = Locale.getDefault();
                if (locale != null) country = locale.getCountry();
                // Lower-casing the locale country makes the comparison case-insensitive.
                if (country != null && country.toLowerCase().equals("fr")) return "FR";
                if (country != null && country.toLowerCase().equals("de")) return "DE";
                return "EU";
            }
            if (ArrayUtils.contains(ukTimeZones, displayName)) {
                return "GB";
            }
        }
        return null;
    }

    /**
     * Prefers the network's country ISO code and falls back to the SIM's when the network value is
     * null or empty; returns null when both are empty. The code is returned as the system gives
     * it, without the case change applied in getCountryCodeFromTimeZone.
     */
    public static String getCountryCodeFromTelephonyManager(Activity activity) {
        String countryCode;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = telephonyManager.getNetworkCountryIso();
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = telephonyManager.getSimCountryIso();
        }
        if (countryCode == null || countryCode.length() <= 0) {
            return null;
        }
        return countryCode;
    }

    /**
     * Reverse-geocodes the app's last known location. Returns null when the location manager is
     * unavailable, the application isn't a RentaDexApplication, there is no fix, no address
     * matches, or the geocoder fails. Geocoder runs synchronously and blocks the calling thread.
     */
    public static String getCountryCodeFromNetwork(Activity activity) {
        if (LocationConnectivityUtils.INSTANCE.isLocationManagerAvailable(activity)) {
            if (activity.getApplication() != null && activity.getApplication() instanceof RentaDexApplication) {
                Location lastKnownLocation = ((RentaDexApplication) activity.getApplication()).mLocationManager.mLastKnownLocation;
                if (lastKnownLocation != null) {
                    try {
                        // Asks for at most one address, and only its country code is used.
                        List<Address> addresses = new Geocoder(activity).getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            return addresses.get(0).getCountryCode();
                        }
                    } catch (IOException | IllegalArgumentException e2) {
                        Log.e("LocationUtils", e2.toString());
                    }
                }
            }

        }
        return null;
    }

    public static void setDefaultMapOptions(GoogleMap map, Context context) {
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();

            // Turns every gesture off first so that only the ones re-enabled below end up on; tilt
            // therefore stays disabled. Moving this call after them would switch them off again.
            uiSettings.setAllGesturesEnabled(false);

            // Keep the map upright by disabling tilting
            uiSettings.setTiltGesturesEnabled(false);

            // Users can rotate the map
            uiSettings.setRotateGesturesEnabled(true);

            // No "My Location" button
            uiSettings.setMyLocationButtonEnabled(false);

            // Users can scroll the map
            uiSettings.setScrollGesturesEnabled(true);

            // Zoom gestures stay on even though the on-screen zoom buttons are hidden below.
            uiSettings.setZoomGesturesEnabled(true);

            // Hide the Google Map zoom controls
            uiSettings.setZoomControlsEnabled(false);

            // Display the current user location (a blue dot)
            if (hasLocationPermission(context)) {
                // setMyLocationEnabled needs a location permission, hence the check; without
                // either permission the dot is simply not shown.
                map.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Converts kilometres with the miles-per-kilometre factor: 10 km gives about 6.21 miles.
     */
    public static double getDistanceInMiles(double userLatitude, double userLongitude, double hotelLatitude, double hotelLongitude) {
        return getDistanceInKilometers(userLatitude, userLongitude, hotelLatitude, hotelLongitude) * 0.621371192237334d;
    }

    public static double getDistanceInKilometers(double userLatitude, double userLongitude, double hotelLatitude, double hotelLongitude) {
        // distanceBetween writes metres into results[0] (later slots hold bearings), so the value
        // is scaled by 0.001: 1500 m becomes 1.5 km.
        float[] results = new float[5];
        Location.distanceBetween(userLatitude, userLongitude, hotelLatitude, hotelLongitude, results);
        return ((double) results[0]) * 0.001d;
    }


    /**
     * Returns "" unless the distance is under threshold, which is always in miles. A US default
     * locale formats miles, any other locale kilometres; e.g. threshold 50 and 40 km (about 24.9
     * miles) gives the kilometre string. Formatting errors are logged and also yield "".
     */
    public static String getDistanceString(double userLatitude, double userLongitude, double hotelLatitude, double hotelLongitude, double threshold, Context context) {
        double distanceInKilometers = getDistanceInKilometers(userLatitude, userLongitude, hotelLatitude, hotelLongitude);
        double distanceInMiles = 0.621371192237334d * distanceInKilometers;
        if (distanceInMiles < threshold) {
            try {
                return Locale.getDefault().equals(Locale.US) ? String.format(context.getString(R.string.hotel_list_item_miles_away), distanceInMiles) : String.format(context.getString(R.string.hotel_list_item_kilometers_away), distanceInKilometers);
            } catch (Exception ex) {
                ErrorLogger.error(ex);
            }
        }
        return "";
    }

    /**
     * Looks up the requested ISO code, or the session's runtime country code when none is given,
     * in the cached settings' country list. When there is no cached response, or nothing matches
     * (which is logged), Country.getDefault() is returned instead.
     */
    public static Country getCurrentCountry(Session session, String requestedIsoCode) {
        Country country = null;
        List<Country> countryList = session.hasLastSettingsResponse()
                ? session.memoryCache.mLastSettingsResponse.getCountries()
                : null;
        if (countryList != null) {
            if (TextUtils.isEmpty(requestedIsoCode)) {
                requestedIsoCode = session.runtimeInformation.countryCode;
            }
            country = Utilities.getCountryForIsoCode(requestedIsoCode, countryList);

            if (country == null) {
                ErrorLogger.error("country shouldn't be null (ISO code: " + requestedIsoCode + ")");
            }
        }

        if (country == null) {
            country = Country.getDefault();
        }
        return country;
    }

    /**
     * Shows a non-cancelable error dialog, filling a blank title or message with generic strings.
     * The positive button's text is the first non-null of yes_button_text, no_button_text and
     * error_button_text, replaced by the continue label when empty; tapping it passes the error
     * code and yes action to listener.
     */
    public static AlertDialog displayErrorDetails(final Context context, final ErrorDetails errorDetails, final MessageUtils.OnErrorDialogDismissedListener listener) {
        String errorTitle = errorDetails.error_title;
        String errorMessage = errorDetails.error_message;

        if (TextUtils.isEmpty(errorTitle)) {
            errorTitle = context.getString(R.string.title_no_connection);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = context.getString(R.string.error_conditions_generic);
        }

        String errorButtonCustomText = errorDetails.yes_button_text;
        // An empty yes text is not null, so it stops the chain here and is later replaced by the
        // continue label.
        if (errorButtonCustomText == null) {
            errorButtonCustomText = errorDetails.no_button_text;
        }
        if (errorButtonCustomText == null) {
            errorButtonCustomText = errorDetails.error_button_text;
            if (errorButtonCustomText == null) {
                errorButtonCustomText = "";
            }
        }

        if (TextUtils.isEmpty(errorButtonCustomText)) {
            errorButtonCustomText = context.getString(R.string.continue_button);
        }

        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(context);
        errorDialogBuilder.setTitle(errorTitle);
        errorDialogBuilder.setMessage(errorMessage);
        errorDialogBuilder.setCancelable(false);
        errorDialogBuilder.setPositiveButton(errorButtonCustomText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface argDialog, int argWhich) {
                listener.onAction(errorDetails.error_code, errorDetails.getYesAction());
            }
        });
        final boolean hasNoButton = errorDetails.no_button_text != null;
        final boolean hasNoAction = errorDetails.no_error_action != null;
        // A negative button is added only when both no_button_text and no_error_action are
        // non-null; an empty no text is shown with the cancel label. The single & just evaluates
        // both flags.
        if (hasNoButton & hasNoAction) {
            errorDialogBuilder.setNegativeButton(TextUtils.isEmpty(errorDetails.no_button_text) ? context.getString(R.string.cancel) : errorDetails.no_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int argWhich) {
                    listener.onAction(errorDetails.error_code, errorDetails.no_error_action);
                }
            });

        }
        // show() creates and displays the dialog, and the displayed dialog is returned so callers
        // can dismiss it.
        return errorDialogBuilder.show();
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location permission is enough to return true.
        return ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Attaches a long snackbar to the activity's content view, paints its background with the
     * element_backer colour and sets the action text to Roboto Medium; the caller still has to
     * call show().
     */
    public static Snackbar createSnackbar(Activity activity, String message) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View layout = snackbar.getView();
        TextView tv = (TextView) layout.findViewById(R.id.snackbar_action);
        layout.setBackgroundResource(R.color.element_backer);
        tv.setTypeface(FontManager.getRobotoMedium());
        return snackbar;
    }

    public static Snackbar createSnackbar(Activity activity, int messageResId) {
        // Resolves the string resource and delegates to the String overload.
        return createSnackbar(activity, activity.getString(messageResId));
    }

    /**
     * Picks a title in this order: the place name when its source is "MarketCity" or "GooglePlace"
     * and the name is not empty; otherwise a non-empty region; then the place name; then the
     * market's display name or, failing that, its name; finally defaultTitle. E.g. a "GooglePlace"
     * named "Soho" beats region "London", while a place from another source only fills an empty
     * region.
     */
    public static String getLocationDisplayTitle(String region, Market market, Place place, String defaultTitle) {
        String title = place != null ? place.getName() : "";

        if (place != null && (("MarketCity".equals(place.getSource()) || "GooglePlace".equals(place.getSource())) && !Utilities.isEmpty(title))) {
            region = title;
        } else if (Utilities.isEmpty(region)) {
            if (Utilities.isEmpty(title)) {
                if (market != null) {
                    region = market.getDisplayName() != null ? market.getDisplayName() : market.getName();
                } else {
                    region = "";
                }
            } else {
                region = title;
            }
        }

        if (!Utilities.isEmpty(region)) {
            return region;
        }

        return defaultTitle;
    }

    /**
     * Sets the country's dialing prefix on the code field, makes the number field format for that
     * country, and loads the country's flag into the caller's target.
     */
    public static void setDialingCountry(final Context context, Country country, final EditText phoneNumberCountryCodeEditText, final EditText phoneNumberEditText, PhoneNumberFormattingTextWatcher phoneNumberWatcher, Target target) {

        // The previous formatting watcher is replaced by one keyed to this country's ISO code.
        phoneNumberEditText.removeTextChangedListener(phoneNumberWatcher);
        PhoneNumberFormattingTextWatcher countryWatcher = new PhoneNumberFormattingTextWatcher(country.getIsoCode());
        // Both the watcher passed in and the one stored for this field are removed, so repeated
        // country changes never stack several formatters on one field.
        PhoneNumberFormattingTextWatcher previousWatcher = sPhoneNumberWatchers.put(phoneNumberEditText, countryWatcher);
        if (previousWatcher != null) {
            phoneNumberEditText.removeTextChangedListener(previousWatcher);
        }
        phoneNumberEditText.addTextChangedListener(countryWatcher);
        phoneNumberCountryCodeEditText.setText(country.getPhonePrefix());
        Editable phoneField = phoneNumberEditText.getText();
        // Clearing and re-setting the current text passes it through the new watcher, so a number
        // already typed is reformatted for the new country.
        phoneNumberEditText.setText("");
        phoneNumberEditText.setText(phoneField);

        Resources mResources = context.getResources();
        int phoneFlagWidth = mResources.getDimensionPixelSize(R.dimen.country_flag_width);
        int phoneFlagHeight = mResources.getDimensionPixelSize(R.dimen.country_flag_height);
        String phoneCountryFlagUrl = country.getIconUrl();
        // Requests the flag at the dimen pixel size, cropped. The application context must be a
        // RentaDexApplication.
        String imageUrl = ImageUtils.formatImageryUrl(phoneCountryFlagUrl, phoneFlagWidth, phoneFlagHeight, "crop");

        ImageUtils.downloadEfficientBitmap(context, imageUrl).into(target);
    }

    /**
     * Does nothing when the activity is already finishing. The dialog closes only through OK,
     * which dismisses it and, when finishActivityOnDismissDialog is true, also finishes the
     * activity.
     */
    public static void showAlertDialog(final Activity activity, final String message, final boolean finishActivityOnDismissDialog) {
        if (activity.isFinishing()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishActivityOnDismissDialog) {
                        activity.finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the item's size from OpenableColumns.SIZE and accepts it when at most 15 MB
     * (15,728,640 bytes): its persistable permission is taken and the URI is appended to uris. A
     * larger file throws a RentaDexException with code "bad_file_format" and the bad-photo
     * message, leaving uris unchanged.
     */
    public static void processImageUri(Context context, Uri uri, ContentResolver resolver, int takeFlags, ArrayList<Uri> uris) throws RentaDexException {
        Cursor cursor = resolver.query(uri,
                null, null, null, null, null);
        // -1 means unknown; a null cursor, empty result, null size or any exception while reading
        // leaves it at -1, which passes the size check.
        long size = -1;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (Exception e) {
            ErrorLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 15 MB
        long maxSizeBytes = 15L * 1024 * 1024;
        if (size <= maxSizeBytes) {
            try {
                resolver.takePersistableUriPermission(uri, takeFlags);
            } catch (SecurityException e) {
                SecurityException se = new SecurityException(String.format("Unable to persist uri: %s\nError message: %s", uri.toString(), e.getMessage()), e.getCause());
                ErrorLogger.error(se);
            }
            uris.add(uri);
        } else {
            String message = context.getString(R.string.photo_upload_error_bad_photo);
            RentaDexException exception = new RentaDexException(message);
            exception.setCode("bad_file_format");
            exception.setError(message);
            throw exception;
        }
    }

    /**
     * Like getDistanceString, but the unit follows Utilities.getLocale(context) rather than the
     * default locale; the threshold is again in miles, so for threshold 10, 12 km (about 7.46
     * miles) is shown in kilometres. A null userLocation or formatting failure is caught, logged
     * and gives "".
     */
    public static String getHotelDistanceString(Context context, Location userLocation, double hotelLatitude, double hotelLongitude, double threshold) {
        String distanceString = "";
        try {
            if (Utilities.getLocale(context).equals(Locale.US)) {
                double distance = LocationUtils
                        .getDistanceInMiles(userLocation.getLatitude(),
                                userLocation.getLongitude(), hotelLatitude, hotelLongitude);
                if (distance < threshold) {
                    distanceString = String.format(context.getString(R.string.hotel_list_item_miles_away), distance);
                }
            } else {
                double distance = LocationUtils
                        .getDistanceInKilometers(userLocation.getLatitude(),
                                userLocation.getLongitude(), hotelLatitude, hotelLongitude);
                if ((distance * 0.621371192237334d) < threshold) {
                    distanceString = String.format(context.getString(R.string.hotel_list_item_kilometers_away), distance);
                }
            }

        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }
        return distanceString;
    }


    public static String getHotelDistanceString(Context context, double hotelLatitude, double hotelLongitude, double threshold) {
        // The application context must be a RentaDexApplication or this cast throws; the last
        // known location is used only when the application reports it precise enough, otherwise ""
        // is returned.
        RentaDexApplication application = (RentaDexApplication) context.getApplicationContext();
        boolean isLastLocationPreciseEnough = application.isLastLocationPreciseEnough();
        if (isLastLocationPreciseEnough) {
            Location userLocation = application.mLocationManager.mLastKnownLocation;
            return getHotelDistanceString(context, userLocation, hotelLatitude, hotelLongitude, threshold);
        }

        return "";
    }

}
