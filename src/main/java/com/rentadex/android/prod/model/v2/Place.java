/*
 * Place suggestion model filled by Gson from the annotated keys and passed between components as a
 * Parcelable. Equality and hash code use only id and source, so places with the same id and source
 * but different names, hotels or offsets count as equal in sets and maps. The source string also
 * decides isInMarket and isGoogleResult, and a non-null hotel makes isHotel true. The Parcel
 * constructor must read fields in the order writeToParcel writes them: hotel, name, source, id,
 * then offset.
 */
package com.rentadex.android.prod.model.v2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.search.activity.model.search_results.Hotel;
import com.rentadex.android.prod.util.ErrorLogger;

import java.util.Locale;

import kotlin.jvm.JvmClassMappingKt;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class Place implements Parcelable {

	@SerializedName("place_id") private String mId;
	@SerializedName("suggestion") private String mName;
	@SerializedName("place_source") private String mSource;
	@SerializedName("hotel") private Hotel hotel;
	/**
	 * Starts at Long.MAX_VALUE under the no-arg constructor; every other constructor overwrites
	 * it.
	 */
	@SerializedName("time_zone_offset") private long mTimeZoneOffset = Long.MAX_VALUE;

	public Place() {
	}

	public Place(String name, String source, String id, Hotel hotel, long timeZoneOffset) {
		// Delegates to the four-argument constructor, whose parameters put the offset first, then
		// adds the hotel.
		this(timeZoneOffset, name, source, id);
		this.hotel = hotel;
	}

	public Place(long timeZoneOffset, String name, String source, String id) {
		this();
		mName = name;
		mSource = source;
		mId = id;
		mTimeZoneOffset = timeZoneOffset;
	}

	public Place(Parcel in) {
		hotel = in.readParcelable(Hotel.class.getClassLoader());
		mName = in.readString();
		mSource = in.readString();
		mId = in.readString();
		mTimeZoneOffset = in.readLong();
	}

	public static final Creator<Place> CREATOR = new Creator<Place>() {
		@Override
		public Place createFromParcel(Parcel in) {
			return new Place(in);
		}

		@Override
		public Place[] newArray(int size) {
			return new Place[size];
		}
	};

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getSource() {
		return mSource;
	}

	public long getTimeZoneOffset() {
		return mTimeZoneOffset;
	}

	/** The place name with a trailing ", <current locale's country>" removed. */
	public String getDisplayName() {
		try {
			String disp_country = Locale.getDefault().getDisplayCountry();
			// With no country name for the default locale, the name is returned unchanged.
			if (TextUtils.isEmpty(disp_country)) return mName;

			final String country_name = ", " + disp_country;
			String place_name = mName;
			if (!TextUtils.isEmpty(place_name) && !TextUtils.isEmpty(country_name)) {
				// lastIndexOf cuts at the final match and drops everything after it; with display
				// country "France", "Paris, France" becomes "Paris" and "Nice, France, Riviera"
				// becomes "Nice".
				int index = place_name.lastIndexOf(country_name);
				if (index != -1) place_name = place_name.substring(0, index);
			}
			return place_name;
		} catch (Exception e) {
			// Any exception is logged, and the raw name is returned below.
			ErrorLogger.error(e);
		}
		return mName;
	}

	public boolean isHotel() {
		return hotel != null;
	}

	public Hotel getHotel() {
		return hotel;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof Place)) return false;
		Place rhs = (Place) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// Only id and source are compared, matching the two values hashCode uses.
		equalsBuilder.append(mId, rhs.mId);
		equalsBuilder.append(mSource, rhs.mSource);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashBuilder = new HashCodeBuilder();
		hashBuilder.append(mId);
		hashBuilder.append(mSource);
		return hashBuilder.toHashCode();
	}

	public boolean isInMarket() {
		// The constant is the receiver, so a null source gives false rather than throwing.
		return "MarketCity".equals(mSource);
	}

	public boolean isGoogleResult() {
		return "GooglePlace".equals(mSource);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeParcelable(hotel, i);
		dest.writeString(mName);
		dest.writeString(mSource);
		dest.writeString(mId);
		dest.writeLong(mTimeZoneOffset);
	}
}
