/*
 * Holds a list of bookings mapped by Gson from either the bookings or mBookings key, and parcels
 * it for passing between Android components. The first element is treated as the current or latest
 * booking. addNewBooking inserts at index 0, and the checkout-day count, the active and chat
 * checks, and the review prompt read only that element. writeToParcel writes the count and then
 * each booking, and Creator reads them back in the same order, so the two must change together.
 */
package com.rentadex.android.prod.model.v2

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import androidx.preference.PreferenceManager

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.bookings.RateYourStayActivity
import com.rentadex.android.prod.model.Booking

import org.joda.time.DateTime
import org.joda.time.Days

class BookingsList(
	@SerializedName(value = "bookings", alternate = ["mBookings"])
	private val bookings: MutableList<Booking>
) : Parcelable {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.apply {
			writeInt(bookings.size)
			bookings.forEach { booking ->
				booking.writeToParcel(out, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Counts whole calendar days from the first booking's checkout to today using local dates, so
	 * the time of day is ignored. For example, a checkout on the 3rd gives 2 on the 5th. A future
	 * checkout gives a negative number, and an empty list gives -1.
	 */
	fun getDaysFromLastBookingCheckout(): Int {
		return if (bookings.isNotEmpty()) {
			Days.daysBetween(
				DateTime(bookings.first().checkOutDate).toLocalDate(),
				DateTime().toLocalDate()
			).days
		} else -1
	}

	/**
	 * Returns the first booking whose id equals the given one, or null if there is none.
	 */
	fun getBooking(id: String?): Booking? = bookings.firstOrNull { booking -> booking.id == id }

	/**
	 * Only the first booking is checked, and an empty list gives false.
	 */
	fun hasActiveBookings(): Boolean {
		return bookings.firstOrNull()?.isInProgress ?: false
	}

	fun hasActiveChatForBookings(): Boolean {
		return bookings.firstOrNull()?.isInChatProgress ?: false
	}

	fun addNewBooking(booking: Booking) {
		bookings.add(0, booking)
	}

	fun size(): Int = bookings.size

	fun isEmpty(): Boolean = bookings.isEmpty()

	/**
	 * Unlike hasActiveBookings, this scans every booking and returns a new list, so changing the
	 * result leaves this object untouched.
	 */
	fun getActiveBookings(): ArrayList<Booking> = ArrayList(bookings.filter { it.isInProgress })

	fun promptUserReviewForPreviousBooking(activity: HomeActivity) {
		if (!isEmpty()) {
			val booking = bookings.first()
			val session = activity.session
			PreferenceManager.getDefaultSharedPreferences(activity)
			// The review screen opens only for a first booking that is not in progress, not
			// cancelled, and whose BOOKING_ID_ plus id flag in the BOOKINGS_KEY preferences is not
			// true. That flag is only read here.
			if (!booking.isInProgress) {
				if (!session.app.getSharedPreferences("BOOKINGS_KEY", 0)
						.getBoolean("BOOKING_ID_" + booking.id, false) && !booking.isCancelled) {
					val intent = Intent(activity, RateYourStayActivity::class.java).apply {
						putExtra("BOOKING_EXTRA", booking)
					}
					activity.startActivity(intent)
				}
			}
		}
	}

	/**
	 * Returns a copy, so callers cannot change the held list through it.
	 */
	fun get(): ArrayList<Booking> = ArrayList(bookings)

	override fun hashCode(): Int {
		return bookings.hashCode()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BookingsList) return false

		// Equality depends on the bookings' contents and their order.
		if (bookings != other.bookings) return false

		return true
	}

	override fun toString(): String {
		return "BookingsList(bookings=$bookings)"
	}

	class Creator : Parcelable.Creator<BookingsList> {
		override fun createFromParcel(parcel: Parcel): BookingsList {
			// Reads the count first, so the list can be sized and exactly that many bookings can
			// be read back in the order they were written.
			val size = parcel.readInt()
			return BookingsList(ArrayList<Booking>(size).apply {
				repeat(size) {
					add(Booking.CREATOR.createFromParcel(parcel))
				}
			})
		}

		override fun newArray(size: Int): Array<BookingsList?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<BookingsList> = Creator()
	}
}
