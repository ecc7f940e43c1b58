package com.rentadex.android.prod.networking.observables

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ErrorResponse
import com.rentadex.android.prod.toRentaDexException
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException

/**
 * Converts an exception from an api call into a RentaDexException
 */

abstract class RentaDexClientDisposableObserver<T> : DisposableObserver<T>() {

    /**
     * Subclasses receive every failure already mapped to a RentaDexException, never the raw
     * Throwable.
     */
    abstract fun onError(rentaDexException: RentaDexException)

    /**
     * Completion is ignored, so subclasses handle only values and mapped errors.
     */
    override fun onComplete() {
        // NO-OP
    }

    /**
     * HTTP errors are converted from the response body. Connect failures and timeouts become
     * no-connection, an unknown host becomes generic, and an existing RentaDexException passes
     * through.
     */
    override fun onError(e: Throwable) {
        val rentaDexException : RentaDexException = when(e) {
            is HttpException -> {
                val errorResponse = e.response()
                val apiVolleyErrorConverter: Converter<ResponseBody, ErrorResponse> = RentaDexClient.getConverterForError()
                errorResponse.toRentaDexException(apiVolleyErrorConverter)
            }
            is ConnectException -> RentaDexException(R.string.message_no_connection, e)
            is SocketTimeoutException -> RentaDexException(R.string.message_no_connection, e)
            is UnknownHostException -> RentaDexException(R.string.error_conditions_generic, e)
            is RentaDexException -> e
            else -> RentaDexException(e)
        }

        onError(rentaDexException)
    }

}
