@file:JvmName("ResponseErrorsKt")

package com.rentadex.android.prod

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ErrorResponse
import com.rentadex.android.prod.util.Utilities
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response

/**
 * The RentaDexException for an unsuccessful Retrofit response: its error body converted with
 * [converter] (an ErrorResponse), or, without a response, a bare exception.
 */
fun Response<*>?.toRentaDexException(converter: Converter<ResponseBody, ErrorResponse>): RentaDexException {
    if (this == null) {
        return RentaDexException()
    }
    return Utilities.getRentaDexException(converter, this)
}
