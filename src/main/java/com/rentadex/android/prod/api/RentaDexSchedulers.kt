package com.rentadex.android.prod.api

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's Rx scheduler provider: work runs on the io scheduler and results are observed on the
 * main thread. Presenters take it as a constructor argument.
 */
open class RentaDexSchedulers {

    /** The scheduler network and disk work subscribes on. */
    @get:JvmName("ioScheduler")
    val io: Scheduler
        get() = Schedulers.io()

    fun io(): Scheduler = Schedulers.io()

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /** Subscribe on io, observe on the main thread; for Observable, Single, Maybe or Completable. */
    fun <T> applySchedulers(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(this)

    fun <T> applyDefaultSchedulers(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(this)

    fun <T> applyObservableSchedulers(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(this)

    fun <T> forIOObservables(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(this)

    fun <T> single(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(this)

    companion object {
        /** The io scheduler, for callers without a provider at hand. */
        @JvmStatic
        fun getIo(): Scheduler = Schedulers.io()
    }
}
