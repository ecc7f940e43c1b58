package com.rentadex.android.prod.activity.bookings.details

import android.os.Parcelable
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.Photos
import kotlinx.parcelize.Parcelize

/**
 * What the booking details presenter holds; saved whole in onSaveInstanceState.
 */
@Parcelize
internal data class BookingDetailsState(
    val booking: Booking,
    val galleryPhotos: List<Photos.GalleryPhoto>,
    val hotelProfile: HotelProfile? = null,
    val isGalleryMode: Boolean = false,
    val showAllAmenities: Boolean = false
) : Parcelable
