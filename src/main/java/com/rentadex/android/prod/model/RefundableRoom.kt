/*
 * Holds one room's refund figures: gross and net prices paid, their non-refundable parts, a
 * selection flag and a nested Rate, which Gson fills from the JSON keys. As a Parcelable,
 * writeToParcel lays the fields out in one fixed order and CREATOR reads them back in exactly that
 * order, with the Rate's own data embedded between the prices and roomId.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RefundableRoom(
        @SerializedName("selected")
        val isSelected: Boolean,

        @SerializedName("customer_gross_price_paid")
        val priceGrossPaid: Double,

        @SerializedName("customer_net_price_paid")
        val priceNetPaid: Double,

        @SerializedName("non_refundable_customer_gross_price_paid")
        val priceNonRefundableGross: Double,

        @SerializedName("non_refundable_customer_net_price_paid")
        val priceNonRefundableNet: Double,

        @SerializedName("rate_toggle")
        val rate: Rate,

        @field:SerializedName("room_id")
        val roomId: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and createFromParcel turns any nonzero int back into true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeDouble(priceGrossPaid)
        dest.writeDouble(priceNetPaid)
        dest.writeDouble(priceNonRefundableGross)
        dest.writeDouble(priceNonRefundableNet)
        // Rate writes its own fields inline here, so Rate.CREATOR must consume exactly those bytes
        // before roomId can be read.
        rate.writeToParcel(dest, flags)
        dest.writeInt(roomId)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<RefundableRoom> = object : Parcelable.Creator<RefundableRoom> {
            override fun createFromParcel(source: Parcel): RefundableRoom {
                // Argument order must mirror writeToParcel, because Parcel values carry no names
                // and a swapped pair of doubles would be read silently into the wrong fields.
                return RefundableRoom(source.readInt() != 0,
                        source.readDouble(),
                        source.readDouble(),
                        source.readDouble(),
                        source.readDouble(),
                        Rate.CREATOR.createFromParcel(source),
                        source.readInt())
            }

            override fun newArray(size: Int): Array<RefundableRoom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
