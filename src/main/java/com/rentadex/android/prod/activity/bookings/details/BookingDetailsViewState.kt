/*
 * Carries everything the booking details screen renders for one state: the detail list, the
 * gallery pages, the gallery-mode flag and the toolbar title. Equality is defined by hand over all
 * four fields, so two states built from equal inputs compare equal and hash alike.
 */
package com.rentadex.android.prod.activity.bookings.details

import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.util.Label

internal class BookingDetailsViewState(
    val detailItems: List<HotelDetailsItem>,
    val galleryItems: List<GalleryItem>,
    val isGalleryMode: Boolean,
    val toolbarTitle: Label
) {
    override fun toString(): String {
        return "BookingDetailsViewState(detailItems=$detailItems, galleryItems=$galleryItems, " +
            "isGalleryMode=$isGalleryMode, toolbarTitle=$toolbarTitle)"
    }

    /**
     * Combines the four fields with the usual multiply-by-31 scheme, in the same order equals
     * compares them.
     */
    override fun hashCode(): Int {
        var result = detailItems.hashCode()
        result = 31 * result + galleryItems.hashCode()
        result = 31 * result + isGalleryMode.hashCode()
        return 31 * result + toolbarTitle.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is BookingDetailsViewState -> return false
            else -> {
                return detailItems == other.detailItems && galleryItems == other.galleryItems &&
                    isGalleryMode == other.isGalleryMode && toolbarTitle == other.toolbarTitle
            }
        }
    }
}
