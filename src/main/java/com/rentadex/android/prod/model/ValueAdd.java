/*
 * Parcelable value-add record whose fields Gson fills from the snake_case JSON keys named in its
 * annotations. The Parcel constructor and writeToParcel move the seven fields in one fixed order,
 * which differs from declaration order. CREATOR rebuilds instances through that constructor.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ValueAdd implements Parcelable {
    @SerializedName("id") public String mId;
    @SerializedName("description") public String mDescription;
    @SerializedName("tier") public int mTier;
    @SerializedName("value_add_type") public String mValueAddType;
    @SerializedName("value_amount") public double mValueAmount;
    @SerializedName("hotel_id") public String mHotelId;
    @SerializedName("badge_image_url") public String bonusBadgeImage;

    @Override
    public int describeContents() {
        return 0;
    }

    public ValueAdd(Parcel in) {
        this.mId = in.readString();
        // Hotel id comes second in both methods; moving a read or write in only one of them shifts
        // every later field into the wrong slot.
        this.mHotelId = in.readString();
        this.mDescription = in.readString();
        this.mTier = in.readInt();
        this.mValueAddType = in.readString();
        this.mValueAmount = in.readDouble();
        this.bonusBadgeImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mHotelId);
        dest.writeString(this.mDescription);
        dest.writeInt(this.mTier);
        dest.writeString(this.mValueAddType);
        dest.writeDouble(this.mValueAmount);
        dest.writeString(this.bonusBadgeImage);
    }

    public static final Parcelable.Creator<ValueAdd> CREATOR = new Parcelable.Creator<ValueAdd>() {
        @Override
        public ValueAdd createFromParcel(Parcel source) {
            return new ValueAdd(source);
        }

        @Override
        public ValueAdd[] newArray(int size) {
            return new ValueAdd[size];
        }
    };
}
