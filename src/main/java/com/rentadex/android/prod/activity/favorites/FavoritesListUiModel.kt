/*
 * Lets the favorites screen state be written to and rebuilt from an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in that same
 * order, so any change on one side needs the same change on the other. The suggestions list is
 * written as a count followed by each element, and the two FavoritesList fields are written as
 * parcelables that may be null.
 */
package com.rentadex.android.prod.activity.favorites

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.FavoritesList
import com.rentadex.android.prod.model.RoomResponse
import org.joda.time.LocalDate

@SuppressLint("ParcelCreator")
data class FavoritesListUiModel(val shouldRefreshFavorites: Boolean,
                                val favoritesAvailable : Int,
                                val favoritesCount : Int,
                                val favorites : Favorites,
                                val firstDate : LocalDate,
                                val suggestions : List<RoomResponse>,
                                val favoritesResponse :FavoritesList?,
                                val favoritesList: FavoritesList?) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Parcel has no boolean write here, so true is stored as 1 and false as 0, and the
            // reader turns any non-zero value back into true.
            parcel.writeInt(if (shouldRefreshFavorites)1 else 0)
            parcel.writeInt(favoritesAvailable)
            parcel.writeInt(favoritesCount)
            favorites.writeToParcel(this, 0)
            writeSerializable(firstDate)
            // The count goes first so the reader knows how many parcelables follow; an empty list
            // writes just 0.
            writeInt(suggestions.size)
            suggestions.forEach {writeParcelable(it, flags)}
            writeParcelable(favoritesResponse, flags)
            writeParcelable(favoritesList, flags)
        }
    }

    class Creator : Parcelable.Creator<FavoritesListUiModel> {
        override fun createFromParcel(parcel: Parcel): FavoritesListUiModel {
            return with(parcel){
                // Values are read in the exact order writeToParcel wrote them. For example, with
                // two suggestions, readInt returns 2 and two readParcelable calls follow before
                // the two FavoritesList values.
                FavoritesListUiModel(
                        readInt() != 0, //b/c bool to int
                        readInt(),
                        readInt(),
                        Favorites.CREATOR.createFromParcel(parcel),
                        readSerializable() as LocalDate,
                        MutableList<Any?>(readInt()){this.readParcelable<RoomResponse>(FavoritesListUiModel::class.java.classLoader) } as MutableList<RoomResponse>,
                        readParcelable<FavoritesList>(FavoritesListUiModel::class.java.classLoader),
                        readParcelable<FavoritesList>(FavoritesListUiModel::class.java.classLoader)
                )
            }
        }

        override fun newArray(size: Int): Array<FavoritesListUiModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoritesListUiModel> = Creator()
    }
}
