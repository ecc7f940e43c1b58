package com.rentadex.android.prod.application

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.search.activity.model.search_results.Hotel
import com.rentadex.android.prod.search.activity.model.SearchItem
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A place the user searched before (a market, a place or a hotel), kept in the session and shown
 * in the search screen's recent searches (item type 7). Pinned ones are listed first.
 */
@Parcelize
data class RecentLocation(
    @SerializedName("name") val name: String?,
    @SerializedName("time_zone_offset") val timeZoneOffset: Long,
    @SerializedName("number_of_nights") val numberOfNights: Int,
    @SerializedName("market_id") val marketId: String?,
    @SerializedName("place_id") val placeId: String?,
    @SerializedName("place_source") val placeSource: String?,
    @SerializedName("photo_url") val photoUrl: String?,
    @SerializedName("hotel") val hotel: Hotel?,
    @SerializedName("check_in_date") val checkInDate: Date?,
    @SerializedName("pinned") val pinned: Boolean = false
) : SearchItem {

    @IgnoredOnParcel
    override val itemType: Int
        get() = 7

    /**
     * Two recent locations are the same search when they name the same place; dates, nights and
     * the pinned flag do not count, so a repeated search replaces the older entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentLocation) return false
        return name == other.name && marketId == other.marketId && placeId == other.placeId &&
            placeSource == other.placeSource
    }

    /** Whether the stay searched can still be booked: a check-in date that is not before today. */
    fun hasValidDates(today: Date?): Boolean {
        val day = today ?: Date()
        return checkInDate != null && (checkInDate.after(day) || org.apache.commons.lang.time.DateUtils.isSameDay(checkInDate, day))
    }

    /** The stay's dates as a short range, e.g. "Mar 3 – 5". */
    fun getDates(context: android.content.Context): String = android.text.format.DateUtils.formatDateRange(context,
        checkInDate!!.time, checkInDate.time + java.util.concurrent.TimeUnit.DAYS.toMillis(numberOfNights.toLong()),
        android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_MONTH)

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (marketId?.hashCode() ?: 0)
        result = 31 * result + (placeId?.hashCode() ?: 0)
        result = 31 * result + (placeSource?.hashCode() ?: 0)
        return result
    }
}
