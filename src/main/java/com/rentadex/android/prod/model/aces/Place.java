/*
 * Parcelable response describing a place with coordinates, a rating, several contact and link
 * URLs, a photo and a list of categories. writeToParcel writes the parent's fields first and then
 * each of its own fields. The Parcel constructor reads them back in exactly that order, so the two
 * must change together. The photo travels as a Serializable object, while the categories use the
 * nested PlaceCategory class and its CREATOR.
 */
package com.rentadex.android.prod.model.aces;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentadex.android.prod.model.RentaDexResponse;

import java.util.Collections;
import java.util.List;

public class Place extends RentaDexResponse implements Parcelable {
    public String id;
    public String name;
    public int rating;
    public double latitude;
    public double longitude;
    public String phone;
    public String url;
    public String mobile_url;
    public String menu_url;
    public String mobile_menu_url;
    public String reservations_url;
    public String delivery_url;
    public String foursquare_url;
    public Photo photo;
    /**
     * Starts as the immutable empty list, so callers can iterate before data arrives, but adding
     * to it throws UnsupportedOperationException.
     */
    public List<PlaceCategory> categories = Collections.emptyList();

    public Place() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(rating);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeString(mobile_url);
        dest.writeString(menu_url);
        dest.writeString(mobile_menu_url);
        dest.writeString(reservations_url);
        dest.writeString(delivery_url);
        dest.writeString(foursquare_url);
        // Photo is Serializable rather than Parcelable, so it goes through Java serialization and
        // is cast back when read.
        dest.writeSerializable(photo);
        dest.writeTypedList(categories);
    }

    public Place(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.rating = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.phone = in.readString();
        this.url = in.readString();
        this.mobile_url = in.readString();
        this.menu_url = in.readString();
        this.mobile_menu_url = in.readString();
        this.reservations_url = in.readString();
        this.delivery_url = in.readString();
        this.foursquare_url = in.readString();
        this.photo = (Photo) in.readSerializable();
        // Builds a new mutable ArrayList, so after a round trip an empty category list is no
        // longer the shared empty list; a null list is written as absent and read back as null.
        this.categories = in.createTypedArrayList(PlaceCategory.CREATOR);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    /**
     * One category name, parcelled as a single string.
     */
    public static class PlaceCategory implements Parcelable {
        public String name;

        public PlaceCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }

        public PlaceCategory(Parcel in) {
            this.name = in.readString();
        }

        public static final Creator<PlaceCategory> CREATOR = new Creator<PlaceCategory>() {
            @Override
            public PlaceCategory createFromParcel(Parcel source) {
                return new PlaceCategory(source);
            }

            @Override
            public PlaceCategory[] newArray(int size) {
                return new PlaceCategory[size];
            }
        };
    }
}
