/*
 * Converts any Throwable into a RentaDexException and picks its content by the kind of failure.
 * HTTP errors that have a response are decoded into an ErrorResponse. Connection failures and
 * socket timeouts get the no-connection string, and unknown hosts get the generic error string.
 */
package com.rentadex.android.prod.util

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ErrorResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Maps any Throwable to a RentaDexException. An existing one is returned as is, not wrapped.
 */
public fun Throwable.toRentaDexException(): RentaDexException {
    return when (this) {
        is HttpException -> {
            // When there is no response, the wrapper keeps only the HTTP status code, stored as a
            // string.
            if (response() != null) {
                // Builds an ErrorResponse body converter from the shared client's Retrofit
                // instance and passes it, with the response, to be decoded.
                Utilities.getRentaDexException(
                    RentaDexClient.instance.retrofit()
                        .responseBodyConverter<ErrorResponse>(
                            ErrorResponse::class.java,
                            arrayOf<Annotation>(),
                        ),
                    response(),
                )
            } else RentaDexException(this).apply { setCode(code().toString()) }
        }

        is ConnectException -> RentaDexException(R.string.message_no_connection, this)

        is SocketTimeoutException -> RentaDexException(R.string.message_no_connection, this)

        is UnknownHostException ->
            RentaDexException(
                R.string.error_conditions_generic,
                this,
            )

        is RentaDexException -> this

        else -> RentaDexException(this)
    }
}
