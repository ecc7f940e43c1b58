package com.rentadex.android.prod.activity.hotels

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.model.v2.PromoCode

/**
 * Result of PromotionsActivity: a newly redeemed code (3002) is selected and the room is held
 * again with it, so the prices show the discount.
 */
class PromotionsResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val promoCode = result.data?.getParcelableExtra<PromoCode>("SELECTED_NEW_PROMO_CODE")
        if (result.resultCode != 3002 || promoCode == null) return
        val presenter = activity.mPresenter!!
        presenter.mHasUserSetPromoCodes = true
        promoCode.selected = true
        presenter.mPromoCodeState.removeAll { it.id == promoCode.id }
        presenter.mPromoCodeState.add(promoCode)
        if (!presenter.mPromoCodesInUse.contains(promoCode.code)) {
            presenter.mPromoCodesInUse.add(promoCode.code)
        }
        presenter.view!!.onPerformingBookingHold()
        presenter.requestBookingHold()
    }
}
