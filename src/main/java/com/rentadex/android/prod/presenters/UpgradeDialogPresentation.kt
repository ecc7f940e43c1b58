/*
 * Lists what the upgrade dialog's view must offer: setters for the title, description, price,
 * price label and image, plus helpers that format prices and strings.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.views.IBaseView

interface UpgradeDialogPresentation: IBaseView {
    fun setTitle(upgradeTitle: String)
    fun setDescription(upgradeDescription:String)
    /**
     * May return null, so callers must handle a missing formatted price.
     */
    fun getFormattedPrice(price: Double, currency: String?): String?
    fun getDisplayWidthInPixels(): Int
    fun getPhotoAspectRatioUrl(aspectRatio: Int, photoUrl: String): String
    fun getPriceLabelString(nights: Int, resId: Int): String
    fun getPriceLabelString(nights: Int, resId: Int, price: String?): String
    fun getString(resId: Int, vararg formatArgs: Any): String
    fun setPrice(price: String?)
    fun setPriceLabel(label: String)
    fun shouldShowPriceLabel(shouldShow: Boolean)
    fun setUpgradeImage(imageUrl: String)
    fun shouldShowUpgradeImage(shouldShow: Boolean)
}
