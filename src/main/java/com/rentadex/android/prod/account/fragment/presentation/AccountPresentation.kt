/*
 * Defines the contract a view implements to present the account screen: it opens other screens,
 * fills and toggles the account list, the loading indicator and the signed-out state, resolves
 * strings, and reports analytics events. Because it extends IBaseView, it also inherits whatever
 * members that base declares.
 */
package com.rentadex.android.prod.account.fragment.presentation

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.BookerPhoto
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.views.IBaseView

interface AccountPresentation : IBaseView {
    fun launchProfileFlow(profileArguments: ProfileArguments)
    /**
     * The achievements list is nullable, so implementers must accept null as well as an empty
     * list.
     */
    fun launchAchievementsList(achievements: List<Achievement>?)
    fun launchSignInSignUp()
    fun launchInvite()
    fun launchPromos()
    fun launchRedeemCode()
    fun launchAccountSettings()
    fun launchFaqActivity()
    fun launchSupport()
    fun launchAboutAppActivity()
    fun launchBookerPhoto(bookerPhoto: BookerPhoto, bookerPhotos: BookerPhotos)
    fun launchViewAllBookerPhotos(bookerPhotos: BookerPhotos, title: String)
    fun launchEditProfileActivity(profileArguments: ProfileArguments)
    fun showSnackbar(message: String)
    /**
     * The star-projected ArrayList accepts lists of any element type, so implementers can only
     * read its elements as Any?.
     */
    fun setAccountItems(items: java.util.ArrayList<*>)
    fun shouldShowAccountItems(shouldShow: Boolean)
    fun shouldShowLoadingIndicator(shouldShow: Boolean)
    fun shouldShowSignedOutView(shouldShow: Boolean)
    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
    fun getQuantityString(quantity: Int): String
    /**
     * The result is nullable, so callers must handle the case where no formatted string comes
     * back.
     */
    fun getCurrencyFormattedString(subtotal: Double, currencyCode: String): String?
    fun trackAccountViewed(achievementName: String?, perksLevel: Int?)

    fun trackFaqLaunched()
    fun trackSupportLaunched()
    fun trackAccountSettingsLaunched()
    fun trackViewAllBookerPhotosLaunched()
    fun trackAddProfileLaunched()
    fun trackSignInSignUpLaunched()
    fun showSignInFailedDialog(title: String, message: String)
}
