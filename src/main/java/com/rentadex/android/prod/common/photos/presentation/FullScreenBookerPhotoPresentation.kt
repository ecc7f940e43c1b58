/*
 * Declares the view contract for a full-screen booker photo viewer: text properties for the
 * overlay with matching alpha and visibility setters, page navigation, result and finish calls,
 * profile launching and event tracking. The presenter reads these properties to skip redundant
 * writes.
 */
package com.rentadex.android.prod.common.photos.presentation

import androidx.annotation.StringRes

import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.views.IBaseView

interface FullScreenBookerPhotoPresentation : IBaseView {
    /**
     * Read-only here; the presenter changes it only through updatePageCounter, and only after
     * comparing it with the new counter text.
     */
    val counterText: String?
    var takenAt: String?
    var takenAtAlpha: Float
    var customerName: String?
    var customerInitials: String?
    var hotelName: String?
    var perksLevel: String?

    fun setResultOk(photoPosition: Int)
    fun setResultCancelled()
    fun setCustomerNameAlpha(alpha: Float)
    fun setCustomerInitialsAlpha(alpha: Float)
    fun setHotelNameAlpha(alpha: Float)
    fun setPerksLevelAlpha(alpha: Float)
    fun shouldShowPerksLevel(shouldShow: Boolean)
    fun shouldShowCustomerName(shouldShow: Boolean)
    fun shouldShowCustomerInitials(shouldShow: Boolean)
    fun shouldShowHotelName(shouldShow: Boolean)
    fun shouldShowPhotoDataContent(shouldShow: Boolean)
    /**
     * The presenter calls this twice per update, once to compare and once to assign, so it should
     * return the same text for the same photo.
     */
    fun getTimeAgo(photo: BookerPhoto): String
    fun setCurrentPhotoItem(position: Int)
    /**
     * Mirrors Android's formatted string lookup, so the presenter can build labels without holding
     * a Context.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String
    fun updatePageCounter(text: String)
    fun updateCustomerProfileClickListener(customerPublicProfile: CustomerPublicProfile?)
    fun launchUserProfile(customerPublicProfile: CustomerPublicProfile?)
    fun trackBookerPhotoEvent(action: String, source: String)
    fun finish()
}
