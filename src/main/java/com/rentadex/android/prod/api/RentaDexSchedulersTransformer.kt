/*
 * Each of the four apply overloads adds the same two operators, so one instance from
 * RentaDexSchedulers can be passed to compose on any Rx type.
 */
package com.rentadex.android.prod.api

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Subscribes upstream on the provider's io scheduler and delivers on its main thread, for any of
 * the Rx types (pass it to compose).
 */
open class RentaDexSchedulersTransformer<T>(private val schedulers: RentaDexSchedulers) :
    ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    /**
     * subscribeOn moves the upstream subscription, and so the request or disk work it starts, onto
     * io. observeOn then delivers items, errors and completion on the main thread.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(schedulers.io).observeOn(schedulers.mainThread())

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(schedulers.io).observeOn(schedulers.mainThread())

    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(schedulers.io).observeOn(schedulers.mainThread())

    /**
     * Completable carries no items, so this overload ignores T and moves only completion and
     * errors to the main thread.
     */
    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(schedulers.io).observeOn(schedulers.mainThread())
}
