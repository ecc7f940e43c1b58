package com.rentadex.android.prod.views

import android.content.Context

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session

/**
 * Shared view contract; failures are reported through onError as RentaDexException.
 */
interface IBaseView {
    val context: Context
    val session: Session
    fun onError(exception: RentaDexException)
}
