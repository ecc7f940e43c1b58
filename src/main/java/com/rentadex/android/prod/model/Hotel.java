/*
 * Hotel model that Gson fills from the JSON keys named in SerializedName and that can travel
 * between screens in a Parcel. writeToParcel and the Parcel constructor handle the fields in the
 * same order and with matching types, so a new field must be added at the same place in both. The
 * category name is turned into a HotelCategory on each call, and the badge resource id and
 * drawable are derived from that.
 */
package com.rentadex.android.prod.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.util.LocalizationUtils;

import java.util.Locale;

/**
 * A hotel as the API sends it with rooms, bookings and places: where it is, how it is rated,
 * its photos and its category.
 */
public class Hotel implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @SerializedName("neighborhood")
    public String neighborhood;

    /**
     * Primitive fields stay 0 when the JSON lacks their key, so latitude and longitude of 0 are
     * indistinguishable from a missing location.
     */
    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * The hotel's time zone id, e.g. "America/Los_Angeles"; check-in times are shown in it.
     */
    @SerializedName("local_timezone")
    public String localTimezone;

    @SerializedName("market_city_id")
    public String marketCityId;

    @SerializedName("market_city_name")
    public String marketCityName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("review_count")
    public int reviewCount;

    @SerializedName("percent_positive_reviews")
    public int percentPositiveReviews;

    @SerializedName("photos")
    public Photos photos;

    /**
     * The category name, e.g. "Luxe" or "Hip"; see getCategory.
     */
    @SerializedName("category")
    public String categoryString;

    /**
     * Whether coupons may lower this hotel's price.
     */
    @SerializedName("allow_discount_pricing")
    public boolean allowDiscountPricing;

    /**
     * Gives a hotel built in code a non-null Photos; a JSON "photos" value, including an explicit
     * null, replaces it.
     */
    public Hotel() {
        photos = new Photos();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a single mismatch shifts
     * every later read.
     */
    protected Hotel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        neighborhood = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        localTimezone = in.readString();
        marketCityId = in.readString();
        marketCityName = in.readString();
        phoneNumber = in.readString();
        reviewCount = in.readInt();
        percentPositiveReviews = in.readInt();
        // Photos goes through writeParcelable, so a null photos comes back as null.
        photos = in.readParcelable(Photos.class.getClassLoader());
        categoryString = in.readString();
        // The boolean travels as an int, written as 1 or 0; any nonzero value reads as true.
        allowDiscountPricing = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(neighborhood);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(localTimezone);
        dest.writeString(marketCityId);
        dest.writeString(marketCityName);
        dest.writeString(phoneNumber);
        dest.writeInt(reviewCount);
        dest.writeInt(percentPositiveReviews);
        // Passes the caller's flags on, so the nested Photos is written under the same flags.
        dest.writeParcelable(photos, flags);
        dest.writeString(categoryString);
        dest.writeInt(allowDiscountPricing ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Hotel, and it delegates to the
     * Parcel constructor.
     */
    public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
        @Override
        public Hotel createFromParcel(Parcel in) {
            return new Hotel(in);
        }

        @Override
        public Hotel[] newArray(int size) {
            return new Hotel[size];
        }
    };

    /**
     * The getters return the public fields as they stand; callers can also write those fields
     * directly, since the getters add no checks.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocalTimezone() {
        return localTimezone;
    }

    public String getMarketCityId() {
        return marketCityId;
    }

    public String getMarketCityName() {
        return marketCityName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getPercentPositiveReviews() {
        return percentPositiveReviews;
    }

    public Photos getPhotos() {
        return photos;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public boolean getAllowDiscountPricing() {
        return allowDiscountPricing;
    }

    public HotelCategory getCategory() {
        // Resolved from categoryString on every call, so changing the field changes the category.
        // The companion lookup decides what a null or unknown name gives.
        return HotelCategory.Companion.getHotelCategory(categoryString);
    }

    public int getCategoryBadgeResourceId() {
        // Follows getCategory, so the badge changes whenever categoryString does.
        return getCategory().getBadgeResourceId();
    }

    /**
     * The category badge; without translated badges it is taken from the US-English resources,
     * so the artwork does not follow the device language.
     */
    public Drawable getCategoryBadgeDrawable(Context context, boolean showTranslatedBadges) {
        // On a French device with showTranslatedBadges false, the badge id is resolved against
        // US-English resources, so the US artwork is returned; with true, the context's own
        // resources and locale are used. The context's theme applies in both cases.
        Resources resources = showTranslatedBadges ? context.getResources()
                : LocalizationUtils.getLocalizedResources(context, Locale.US);
        return resources.getDrawable(getCategoryBadgeResourceId(), context.getTheme());
    }
}
