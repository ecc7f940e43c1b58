/*
 * Holds one immutable snapshot of everything the hotel details screen renders: an optional banner,
 * the continue button label, the list and gallery items, the favourite icon with its content
 * description, the loading and gallery flags, and the toolbar title.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.util.Label

data class HotelDetailsViewState(
        val bannerLabel: BannerLabel?,
        val continueLabel: ContinueLabel,
        val detailItems: List<HotelDetailsItem>,
        val favoriteContentDescription: Label,
        val favoriteIcon: Int,
        val galleryItems: List<GalleryItem>,
        val isGalleryMode: Boolean,
        val isLoading: Boolean,
        val toolbarTitle: Label) {

    data class BannerLabel(val background: Int, val label: Label)

    /**
     * Describes the continue button: its label, a colour, extra highlight labels, and whether it
     * can be tapped.
     */
    data class ContinueLabel(
            val label: Label,
            val color: Int,
            val highlights: List<Label>,
            val isEnabled: Boolean) {
        // The highlight colour is the same for every continue label.
        constructor(label: Label, highlights: List<Label>, isEnabled: Boolean) :
                this(label, R.color.details_continue_highlight, highlights, isEnabled)
    }
}
