/*
 * Promo dialog that, once dismissed, clears the promotional modal from both the session and the
 * controller model of its hotel list fragment, then calls showFtue when its arguments ask for it.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.DialogInterface
import com.rentadex.android.prod.activity.hotels.PromoDialog

class ReferralsPromoDialog : PromoDialog() {

    var fragment: HotelListFragment? = null

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Arguments must be set; a missing flag reads as false.
        val showFtue = arguments!!.getBoolean("ReferralsPromoDialog.SHOW_FTUE", false)

        val hotelListFragment = fragment
        // Does nothing more when no fragment was set or it is no longer added.
        if(hotelListFragment != null && hotelListFragment.isAdded) {
            val controller = hotelListFragment.controller!!
            controller.session.mPromotionalModal = null
            controller.model = controller.model.copy(promotionalModal = null)

            if (showFtue) {
                hotelListFragment.showFtue()
            }
        }
    }
}
