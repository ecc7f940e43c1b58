/*
 * Bundles the options handed to the confirmation prompt and loading steps as a Parcelable. A
 * Parcel stores no field names, so writeToParcel and Creator.createFromParcel must walk the fields
 * in the same fixed order; adding, removing or reordering a field means changing both together.
 */
package com.rentadex.android.prod.checkout.arguments

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.FeaturedDeal
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.lib_payments.model.PaymentNonce

class ConfirmBookingArguments(
    val bookedAdditionalNight: Boolean,
    val buttonAttributionToken: String?,
    val cameFrom: String?,
    val currentBooking: Booking,
    val hasBankableSavings: Boolean,
    val isAdditionalNightAvailable: Boolean,
    val isAdditionalNightDisabled: Boolean,
    val isAdditionalNightSelected: Boolean,
    val isFavorite: Boolean,
    val isFirstTimeBooker: Boolean,
    val isSavingForLater: Boolean,
    val isUpgradeAvailable: Boolean,
    val isUpgradeDisabled: Boolean,
    val isUpgradeSelected: Boolean,
    val isUsingCredits: Boolean,
    val creditsAllowed: Boolean,
    val paymentNonce: PaymentNonce?,
    val roomDealId: Int,
    val roomFeaturedDeal: FeaturedDeal?,
    val roomDealType: String?,
    val selectedRoom: Room,
    val socialProof: HotelStats?,
    val usedPromoCodes: List<String>
) : Parcelable {

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans go in as 1 or 0 and are read back as true for any non-zero int.
        dest.writeInt(if (bookedAdditionalNight) 1 else 0)
        // writeString accepts null and readString gives it back as null, so these nullable strings
        // need no marker.
        dest.writeString(buttonAttributionToken)
        dest.writeString(cameFrom)
        // Written inline with no null marker, so the reader always rebuilds a Booking from the
        // next values through Booking.CREATOR.
        currentBooking.writeToParcel(dest, flags)
        dest.writeInt(if (hasBankableSavings) 1 else 0)
        dest.writeInt(if (isAdditionalNightAvailable) 1 else 0)
        dest.writeInt(if (isAdditionalNightDisabled) 1 else 0)
        dest.writeInt(if (isAdditionalNightSelected) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if(isFirstTimeBooker) 1 else 0)
        dest.writeInt(if(isSavingForLater) 1 else 0)
        dest.writeInt(if (isUpgradeAvailable) 1 else 0)
        dest.writeInt(if (isUpgradeDisabled) 1 else 0)
        dest.writeInt(if (isUpgradeSelected) 1 else 0)
        dest.writeInt(if(isUsingCredits) 1 else 0)
        dest.writeInt(if(creditsAllowed) 1 else 0)
        // writeParcelable stores the class name with the object, or a null, so the reader can
        // recreate it using this class's class loader.
        dest.writeParcelable(paymentNonce, flags)
        dest.writeInt(roomDealId)
        // A 0 or 1 marker comes first, telling the reader whether to call FeaturedDeal.CREATOR or
        // use null.
        if (roomFeaturedDeal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomFeaturedDeal.writeToParcel(dest, flags)
        }
        dest.writeString(roomDealType)
        selectedRoom.writeToParcel(dest, flags)
        dest.writeParcelable(socialProof, flags)
        dest.writeStringList(usedPromoCodes)
    }

    companion object {
        /**
         * Exposed as a static field, which is where Android looks up a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmBookingArguments> = Creator()
    }

    class Creator : Parcelable.Creator<ConfirmBookingArguments> {
        override fun createFromParcel(source: Parcel): ConfirmBookingArguments {
            // Arguments follow writeToParcel's order exactly; for example, the twelve booleans
            // after the Booking map in order to hasBankableSavings through creditsAllowed.
            return ConfirmBookingArguments(
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                Booking.CREATOR.createFromParcel(source),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readParcelable(ConfirmBookingArguments::class.java.classLoader),
                source.readInt(),
                if (source.readInt() == 0) null else FeaturedDeal.CREATOR.createFromParcel(source),
                source.readString(),
                Room.CREATOR.createFromParcel(source),
                source.readParcelable<HotelStats>(ConfirmBookingArguments::class.java.classLoader),
                source.createStringArrayList()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<ConfirmBookingArguments?> {
            return arrayOfNulls(size)
        }
    }
}
