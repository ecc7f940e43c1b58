package com.rentadex.android.prod.activity

import com.google.android.gms.common.internal.zar
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.model.perks.PerksStatus

class PerksStatusCallback(private val splashActivity: SplashActivity) :
    OperationCallback<PerksStatus>() {
    override fun onCallCompleted(result: PerksStatus) {
        // Stores the fetched status in the session; on error the previously stored status stays
        // unchanged.
        splashActivity.session.setPerksStatus(result)
    }

    override fun onErrorOccurred(e: RentaDexException) {
        zar.error(e)
    }

}
