package com.rentadex.android.prod.networking.observables

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.util.toRentaDexException

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.util.EndConsumerHelper

import java.util.concurrent.atomic.AtomicReference

abstract class RentaDexClientDisposableCompletableObserver : CompletableObserver, Disposable {

    @JvmField
    val upstream = AtomicReference<Disposable>()

    final override fun onSubscribe(d: Disposable) {
        EndConsumerHelper.setOnce(upstream, d, javaClass)
    }

    /**
     * Every upstream error is converted to RentaDexException, so subclasses only implement the
     * typed overload. This method is final so the conversion cannot be bypassed.
     */
    final override fun onError(e: Throwable) {
        onError(e.toRentaDexException())
    }

    abstract fun onError(e: RentaDexException)

    final override fun dispose() {
        DisposableHelper.dispose(upstream)
    }

    final override fun isDisposed(): Boolean {
        return upstream.get() === DisposableHelper.DISPOSED
    }
}
