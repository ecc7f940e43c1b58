@file:JvmName("ResponseErrorsKt")

package com.rentadex.android.prod

import com.google.gson.JsonParseException
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ErrorResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import java.io.IOException

/**
 * The RentaDexException for an unsuccessful Retrofit response: the fields of its error body
 * (model/ErrorResponse, converted with [converter]), as Utilities.getRentaDexException builds them.
 * A body that cannot be read gives an exception wrapping the cause, with the HTTP status as its
 * code; without a response there is only a bare exception.
 */
fun Response<*>?.toRentaDexException(converter: Converter<ResponseBody, ErrorResponse>): RentaDexException {
    if (this == null) {
        return RentaDexException()
    }
    return try {
        val body = errorBody()
        (if (body == null) null else converter.convert(body)).toRentaDexException()
    } catch (exception: JsonParseException) {
        RentaDexException(exception).apply { code = code().toString() }
    } catch (exception: IOException) {
        RentaDexException(exception).apply { code = code().toString() }
    }
}

/**
 * An empty error body keeps code "0" and no error text.
 */
private fun ErrorResponse?.toRentaDexException(): RentaDexException {
    val exception = RentaDexException(this?.error)
    exception.error = this?.error
    exception.code = this?.code ?: "0"
    exception.errorClass = this?.errorClass
    exception.errorDetails = this?.error_details
    exception.setMetaData(this?.error_metadata ?: emptyMap<String, Any>())
    return exception
}
