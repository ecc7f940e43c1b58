/*
 * Extends RoomResponse with an array of v2 Place suggestions and parcels that array after the
 * parent's data. writeToParcel writes the parent's fields and then the typed array. The Parcel
 * constructor reads them back in the same order, through super(in) and then Place.CREATOR, so both
 * sides must change together. CREATOR rebuilds instances through that constructor.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentadex.android.prod.model.v2.Place;

public class FavoritesList extends RoomResponse implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(suggestions, flags);
    }

    public Place[] suggestions;

    public FavoritesList() {
        //empty body
    }

    public FavoritesList(Parcel in) {
        super(in);
        this.suggestions = in.createTypedArray(Place.CREATOR);
    }

    public static final Creator<FavoritesList> CREATOR = new Creator<FavoritesList>() {
        @Override
        public FavoritesList createFromParcel(Parcel source) {
            return new FavoritesList(source);
        }

        @Override
        public FavoritesList[] newArray(int size) {
            return new FavoritesList[size];
        }
    };
}
