package com.rentadex.android.prod.networking.observables

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ErrorResponse
import com.rentadex.android.prod.toRentaDexException
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.util.EndConsumerHelper
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException

/**
 * Maybe observer that maps errors from an api call into a RentaDexException.
 */

abstract class RentaDexClientDisposableMaybeObserver<T> : MaybeObserver<T>, Disposable {

    /**
     * Holds the single upstream Disposable. A disposed state is marked by the DISPOSED sentinel.
     */
    private val upstream = AtomicReference<Disposable>()

    /**
     * Disposes the upstream subscription.
     */
    final override fun dispose() {
        // Disposing swaps in the DISPOSED sentinel, so a subscription arriving later is disposed
        // at once.
        DisposableHelper.dispose(upstream)
    }

    /**
     * @return true if the upstream subscription has been disposed, false otherwise.
     */
    final override fun isDisposed(): Boolean {
        // Only the DISPOSED sentinel counts, so before onSubscribe this returns false.
        return upstream.get() === DisposableHelper.DISPOSED
    }

    override fun onError(e: Throwable) {
        // HTTP errors are converted from the response body. Connect failures and timeouts map to
        // the no-connection message, and an unknown host maps to the generic message. An existing
        // RentaDexException passes through unchanged.
        val rentaDexException: RentaDexException = when (e) {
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

    /**
     * Subclasses receive every failure already mapped to a RentaDexException, never the raw
     * Throwable.
     */
    abstract fun onError(rentaDexException: RentaDexException)

    final override fun onSubscribe(disposable: Disposable) {
        // setOnce accepts only the first Disposable. A second call disposes the new one and
        // reports a protocol error for this class.
        EndConsumerHelper.setOnce(upstream, disposable, javaClass)
    }
}
