/*
 * Wraps one stored value that plays two roles: it is called as a function when used as a Consumer,
 * and treated as a FavoritesSearchController when used as a transformer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.controls.SearchControlsController
import com.rentadex.android.prod.presenters.ProfileDetailsConsumer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

class FavoritesSearchTransformer(private val required: Any?) :
    Consumer<Any?>, ObservableTransformer<Any?, Any?> {
    override fun accept(value: Any?) {
        (required as (Any?) -> Unit).invoke(value)
    }

    // Runs the favorites controller on each item, then drops all items and keeps only termination.
    override fun apply(upstream: Observable<Any?>): ObservableSource<Any?> {
        // The stored value must be a FavoritesSearchController here, so an instance built with a
        // plain function for accept fails with ClassCastException on this cast.
        val viewController =
            required as SearchControlsController.FavoritesSearchController
        return upstream
            .doOnNext(ProfileDetailsConsumer(
                2,
                viewController
            ))
            .ignoreElements()
            .toObservable()
    }
}
