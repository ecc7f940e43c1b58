/*
 * Parcelable API response base; success means the error string is null or empty.
 */
package com.rentadex.android.prod.networking

import android.os.Parcelable

import com.rentadex.android.prod.model.ErrorDetails

abstract class RentaDexResponse : Parcelable {

    abstract val error: String?
    abstract val errorDetails: ErrorDetails?

    val isSuccess: Boolean get() = error.isNullOrEmpty()
}
