/*
 * Observes the referral invitation request. A successful result is ignored, so only errors have an
 * effect, and these go to the error logger.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger

class ReferralInvitationObserver internal constructor(requestId: Int) :
    HtRecaptchaDisposableSingleObserver<Referral>(requestId) {

    override fun onSuccess(referral: Referral) {}

    override fun onError(e: RentaDexException) {
        ErrorLogger.error(e)
    }
}
