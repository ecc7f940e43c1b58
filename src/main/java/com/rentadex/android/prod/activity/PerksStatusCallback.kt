/*
 * Stores the fetched perks status in the splash activity's session. A failure is only logged, so
 * any status stored earlier stays as it was.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.util.ErrorLogger

class PerksStatusCallback(private val splashActivity: SplashActivity) :
    OperationCallback<PerksStatus>() {
    override fun onCallCompleted(result: PerksStatus) {
        splashActivity.session.setPerksStatus(result)
    }

    override fun onErrorOccurred(e: RentaDexException) {
        ErrorLogger.error(e)
    }

}
