/*
 * Stores the fetched promo codes in the session as a list. A failure is only logged and leaves the
 * session list unchanged.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.util.ErrorLogger
import java.util.Arrays

class PromoCodesCallback internal constructor(splashActivity: SplashActivity) :
    OperationCallback<Array<PromoCode>>() {
    private val splashActivity: SplashActivity

    override fun onCallCompleted(result: Array<PromoCode>) {
        // The spread copies the array, and asList wraps that copy as a fixed-size list. An empty
        // response stores an empty list.
        splashActivity.session.promoCodeList = Arrays.asList(*result)
    }

    override fun onErrorOccurred(e: RentaDexException) {
        ErrorLogger.error(e)
    }

    init {
        this.splashActivity = splashActivity
    }
}
