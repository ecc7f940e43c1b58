/*
 * When a coupon revoke call completes, marks every session promo code with the same id as not
 * activated and flags the hotel list for a forced reload; errors change nothing.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.VoidOperationCallback
import com.rentadex.android.prod.model.UsedPromoCode

class CouponRevokeCallback constructor(
    private val presenter: OrderSummaryPresenter,
    private val coupon: UsedPromoCode
) :
    VoidOperationCallback() {
    override fun onCallCompleted() {
        for (x in presenter.session.promoCodeList) {
            if (x.id == coupon.id) {
                x.activated = false
            }
        }
        presenter.session.shouldForceLoadHotelList = true
    }

    override fun onErrorOccurred(e: RentaDexException) {
        // nothing to do
    }
}
