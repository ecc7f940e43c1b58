/*
 * Pairs a lambda-delegating Function with a Consumer that shows a ProfileNamePresenter's loading
 * indicator on subscription. Each role casts target to its own type.
 */
package com.rentadex.android.prod.presenters

import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ProfileNameLoadingCallbacks(private val target: Any) : Function<Any, SingleSource<*>>, Consumer<Disposable> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(obj: Any): SingleSource<*> =
            (target as (Any) -> SingleSource<*>).invoke(obj)

    override fun accept(disposable: Disposable) {
        (target as ProfileNamePresenter).view.showLoadingIndicator()
    }
}
