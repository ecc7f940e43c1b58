/*
 * Turns a deserialized list of titled sections into data for a sectioned list UI. getFeed builds,
 * once, a flat item list, a parallel list of section titles and a map from each section's ordinal
 * to the position of its first item, copying each section's title and type onto its items. On
 * every call it then stamps the feed currency's ISO code onto each category price so prices can
 * format themselves. getSections and getSectionIndices return null until getFeed has run at least
 * once.
 */
package com.rentadex.android.prod.model.v2;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.SupportedCurrency;
import com.rentadex.android.prod.model.WeatherForecast;
import com.rentadex.android.prod.util.DateUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EscapeFeed {

    public static final String ITEM_TYPE_COLLECTION = "collection";
    public static final String ITEM_TYPE_MARKET_CITY = "market_city";
    public static final String ITEM_TYPE_FAVORITES = "favorites";

    public static final String SECTION_TYPE_POPULAR = "popular";
    public static final String SECTION_TYPE_TONIGHT = "tonight";

    /**
     * Starts as an empty list, so the loop in ensureFeed runs zero times when nothing assigns it.
     */
    private List<Section> sections = Collections.emptyList();
    private SupportedCurrency currency;

    /**
     * These three caches are derived in ensureFeed; transient keeps Gson from reading or writing
     * them.
     */
    private transient List<String> mSections;
    private transient List<FeedItem> mFeed;
    private transient SparseIntArray mSectionIndices;

    public List<FeedItem> getFeed() {
        // Order matters: ensureFeed must create mFeed before ensureCategoryPrices iterates it. The
        // price pass repeats on every call and reassigns the same ISO codes.
        ensureFeed();
        ensureCategoryPrices();
        return mFeed;
    }

    public List<String> getSections() {
        return mSections;
    }

    public SparseIntArray getSectionIndices() {
        return mSectionIndices;
    }

    private void ensureFeed() {
        // The null check makes the build run only once; later calls reuse the first result even if
        // sections has changed.
        if(mFeed == null) {
            mFeed = new ArrayList<>();
            mSections = new ArrayList<>();
            mSectionIndices = new SparseIntArray();

            int pos = 0;

            for(Section sec : sections) {
                // Empty sections are skipped entirely, getting neither a title nor an index entry,
                // so section ordinals stay dense.
                if(!Utilities.isEmpty(sec.feedItems)) {
                    // The key is the section's ordinal among kept sections and the value is its
                    // first item's position in mFeed; e.g. sections of 3, 0 and 2 items give {0→0,
                    // 1→3}.
                    mSectionIndices.put(mSections.size(), pos);
                    mSections.add(sec.sectionTitle);

                    for(FeedItem item : sec.feedItems) {
                        // Items are changed in place, so the FeedItem objects held by the sections
                        // also carry these values.
                        item.sectionTitle = sec.sectionTitle;
                        item.sectionType = sec.sectionType;
                        mFeed.add(item);
                    }

                    // pos advances by the section size, so it always equals mFeed.size() at the
                    // start of the next kept section.
                    pos += sec.feedItems.size();
                }
            }
        }
    }

    /**
     * Sets the currency ISO code on all CategoryPrice objects
     */
    private void ensureCategoryPrices() {

        // Needs mFeed built; a null currency throws at getIsoCode as soon as any non-null price is
        // met.
        for(FeedItem feedItem : mFeed) {

            if(feedItem.hasLowestPrices()) {

                for(CategoryPrice price : feedItem.getLowestPrices()) {
                    // Null entries in a price list are skipped rather than stamped.
                    if(price != null) {
                        price.isoCode = currency.getIsoCode();
                    }
                }
            }
        }
    }

    /**
     * Raw section as parsed from JSON; feedItems defaults to an empty list so ensureFeed can
     * iterate it.
     */
    public static class Section {
        @SerializedName("section_title")
        String sectionTitle;

        @SerializedName("section_type")
        String sectionType;

        @SerializedName("feed_items")
        List<FeedItem> feedItems = Collections.emptyList();
    }

    public static class CategoryPrice {

        /**
         * These constants are the wire values of category_name that getCategory recognises.
         */
        private static final String CATEGORY_BASIC = "basic";
        private static final String CATEGORY_CHARMING = "charming";
        private static final String CATEGORY_SOLID = "solid";
        private static final String CATEGORY_HIP = "hip";
        private static final String CATEGORY_LUXE = "luxe";

        @SerializedName("category_name")
        private String category;

        private double price;

        transient String isoCode;

        /**
         * Maps the wire category name to a badge drawable id. Any other value, e.g. "deluxe",
         * throws IllegalArgumentException, and a null category makes the String switch throw
         * NullPointerException.
         */
        public int getCategory() {
            switch(category) {
                case CATEGORY_BASIC:
                    return R.drawable.badge_basic;
                case CATEGORY_CHARMING:
                    return R.drawable.badge_charming;
                case CATEGORY_SOLID:
                    return R.drawable.badge_solid;
                case CATEGORY_HIP:
                    return R.drawable.badge_hip;
                case CATEGORY_LUXE:
                    return R.drawable.badge_luxe;
            }
            throw new IllegalArgumentException("Not a valid category: " + category);
        }

        public String getPrice(Context context) {
            // isoCode is set only by ensureCategoryPrices, so it is null for prices read before
            // getFeed runs.
            return StringFormatUtils.formatPrice(price, context, isoCode);
        }
    }

    public static class LocationInfo {

        @SerializedName("weather_forecasts")
        private List<WeatherForecast> weatherForecasts;

        @SerializedName("time_zone")
        private String timezone;

        private double latitude;
        private double longitude;

        public boolean hasWeatherForecast() {
            return !Utilities.isEmpty(weatherForecasts);
        }

        public String getTimezone() {
            return timezone;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }

    public static class FeedItem {

        @SerializedName("lowest_prices")
        private List<CategoryPrice> categoryPrices;

        @SerializedName("reason_displayed")
        private String reasonDisplayed;

        @SerializedName("display_name")
        private String displayName;

        @SerializedName("item_type")
        private String itemType;

        /**
         * The wire field detail_id is held as requestId.
         */
        @SerializedName("detail_id")
        private String requestId;

        @SerializedName("start_date")
        private String startDate;

        @SerializedName("num_nights")
        private int nights;

        @SerializedName("location_info")
        private LocationInfo locationInfo;

        /**
         * Filled by ensureFeed from the owning section rather than from JSON; transient keeps Gson
         * from touching it.
         */
        transient String sectionTitle;

        private transient String sectionType;

        private String image;

        public List<CategoryPrice> getLowestPrices() {
            return categoryPrices;
        }

        public boolean hasLowestPrices() {
            return !Utilities.isEmpty(categoryPrices);
        }

        public String getReasonDisplayed() {
            return reasonDisplayed;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getImage() {
            return image;
        }

        public String getItemType() {
            return itemType;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public String getSectionType() {
            return sectionType;
        }

        public String getRequestId() {
            return requestId;
        }

        public Date getStartDate() {
            // Parses the raw start_date string through DateUtils on each call; nothing is cached.
            return DateUtils.parseDate(startDate);
        }

        public int getNights() {
            return nights;
        }

        public boolean hasWeatherForecast() {
            return locationInfo != null && locationInfo.hasWeatherForecast();
        }

        public List<WeatherForecast> getWeatherForecast() {
            // Unlike the other location getters, this one has no null check on locationInfo, so
            // hasWeatherForecast should be checked first.
            return locationInfo.weatherForecasts;
        }

        public String getTimezone() {
            // When location info is absent, the time zone comes back as "" and both coordinates
            // come back as -1.
            return locationInfo != null ? locationInfo.getTimezone() : "";
        }

        public double getLongitude() {
            return locationInfo != null ? locationInfo.getLongitude() : -1;
        }

        public double getLatitude() {
            return locationInfo != null ? locationInfo.getLatitude() : -1;
        }
    }
}
