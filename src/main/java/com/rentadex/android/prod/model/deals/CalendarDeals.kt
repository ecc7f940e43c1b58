/*
 * Bundles the calendar deals with the currency they are priced in, as Gson reads them from
 * "calendar_deals" and "currency". Parceling writes a count, then each deal's fields inline, then
 * the currency. CREATOR reads them back in that order by calling the item creators directly. Any
 * layout change in CalendarDeal or CalendarCurrency therefore shifts every field after it.
 */
package com.rentadex.android.prod.model.deals

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CalendarDeals(

        @SerializedName("calendar_deals") val deals: List<CalendarDeal>,
        @SerializedName("currency") val currency: CalendarCurrency

): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Deals are written inline after their count, without per-item presence markers
        parcel.writeInt(deals.size)
        for (deal in deals) {
            deal.writeToParcel(parcel, flags)
        }
        currency.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val EMPTY = CalendarDeals(emptyList(), CalendarCurrency("USD"))

        @JvmField val CREATOR: Parcelable.Creator<CalendarDeals> = object : Parcelable.Creator<CalendarDeals> {
            override fun createFromParcel(parcel: Parcel): CalendarDeals {
                val size = parcel.readInt()
                val deals = ArrayList<CalendarDeal>(size)
                // A size of 0 reads no deals and goes straight on to the currency.
                for (i in 0 until size) {
                    deals.add(CalendarDeal.CREATOR.createFromParcel(parcel))
                }
                val currency = CalendarCurrency.CREATOR.createFromParcel(parcel)
                return CalendarDeals(deals, currency)
            }

            override fun newArray(size: Int): Array<CalendarDeals?> {
                return arrayOfNulls(size)
            }
        }

    }

}
