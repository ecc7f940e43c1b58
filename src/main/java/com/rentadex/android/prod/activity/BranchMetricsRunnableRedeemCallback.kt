/*
 * Handles the result of redeeming a referral promo code: success reports the redemption through
 * BranchMetricsUtil and sets its redeemed flag, and failure only logs the error.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.views.IBaseView

class BranchMetricsRunnableRedeemCallback(view: IBaseView) : ViewSafeOperationCallback<Array<PromoCode>>(view) {

    public override fun onCompleted(promoCode: Array<PromoCode>) {
        // The view is held weakly, so the context may be null, yet the flag below is still set.
        BranchMetricsUtil.trackRedeemedPromoCode(mWeakView.get()?.context, true)
        BranchMetricsUtil.sReferralRedeemed = true
    }

    public override fun onError(e: RentaDexException) {
        ErrorLogger.error(e)
    }

}
