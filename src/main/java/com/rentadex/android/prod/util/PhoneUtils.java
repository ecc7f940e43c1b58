/*
 * Resolves the user's country from cached settings and applies it to a phone entry form.
 * getCurrentCountry looks up an ISO code, or the runtime country code, in the last settings
 * response's list and falls back to Country.getDefault(). setDialingCountry replaces the number
 * field's formatting watcher, writes the dialing prefix into a separate field, and loads the
 * country flag into a Picasso Target. ImageTarget is one such target; it sets the flag as the
 * start drawable of a text field.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.Country;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * general phone number util
 */
public final class PhoneUtils {

    /**
     * Remembers the formatting watcher added to each field so it can be removed later. Weak keys
     * let discarded EditTexts drop out of the map.
     */
    private static final Map<EditText, TextWatcher> sPhoneWatchers = new WeakHashMap<>();

    public static Country getCurrentCountry(Session session, String countryIso) {
        List<Country> countries = null;

        Country currentCountry = null;

        // Without a cached settings response, countries stays null and the default country is
        // returned without logging.
        if (session.memoryCache.hasLastSettingsResponse()) {
            countries = session.memoryCache.mLastSettingsResponse.getCountries();
        }

        if (countries != null) {
            if (TextUtils.isEmpty(countryIso)) {
                // A null or empty code falls back to the runtime country code.
                countryIso = session.runtimeInformation.countryCode;
            }
            currentCountry = Utilities.getCountryForIsoCode(countryIso, countries);

            if (currentCountry == null) {
                // An unknown code is logged, then falls through to the default country.
                ErrorLogger.error("country shouldn't be null (ISO code: " + countryIso + ")");
            }
        }

        return currentCountry == null ? Country.getDefault() : currentCountry;
    }

    public static void setDialingCountry(Context context, Country currentCountry, final EditText phoneSplitter, final EditText phone, Target countryIconTarget) {
        // Each call replaces the formatting watcher with one for this country's ISO code.
        TextWatcher previousWatcher = sPhoneWatchers.remove(phone);
        // Without removal, repeated calls would stack watchers that format for several countries
        // at once.
        if (previousWatcher != null) {
            phone.removeTextChangedListener(previousWatcher);
        }
        TextWatcher formattingWatcher = new PhoneNumberFormattingTextWatcher(currentCountry.getIsoCode());
        phone.addTextChangedListener(formattingWatcher);
        sPhoneWatchers.put(phone, formattingWatcher);

        phoneSplitter.setText(currentCountry.getPhonePrefix());
        // re-set the existing text so the new watcher formats it
        Editable text = phone.getText();
        phone.setText("");
        phone.setText(text);

        final Resources resources = context.getResources();
        // These pixel sizes become the w and h of a cropped flag URL.
        final int countryFlagWidth = resources.getDimensionPixelSize(R.dimen.country_flag_width);
        final int countryFlagHeight = resources.getDimensionPixelSize(R.dimen.country_flag_height);

        // Picasso holds Targets weakly, so the caller must keep a strong reference to
        // countryIconTarget until the load finishes.
        ImageUtils
                .downloadEfficientBitmap(context, ImageUtils.formatImageryUrl(currentCountry.getIconUrl(),
                        countryFlagWidth, countryFlagHeight, "crop"))
                .into(countryIconTarget);

    }

    /**
     * On failure or before loading it does nothing, so any earlier flag drawable stays in place.
     */
    public static final class ImageTarget implements Target {
        public final Context context;
        public final EditText countryCodeText;

        public ImageTarget(final Context context, final EditText countryCodeText) {
            this.context = context;
            this.countryCodeText = countryCodeText;
        }

        public void onBitmapFailed(final Drawable drawable) {
        }

        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
            final BitmapDrawable compoundDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
            // Intrinsic bounds size the drawable from the bitmap scaled for the resources'
            // density.
            this.countryCodeText.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null);
        }

        public void onPrepareLoad(final Drawable drawable) {
        }
    }
}
