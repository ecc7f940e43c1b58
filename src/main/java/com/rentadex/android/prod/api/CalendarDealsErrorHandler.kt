/*
 * Maps a failed calendar deals request to a result: an HTTP 403 yields CalendarDeals.EMPTY, and
 * every other error, HTTP or not, is re-emitted unchanged.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.deals.CalendarDeals

import io.reactivex.Single

import retrofit2.HttpException

object CalendarDealsErrorHandler : Function1<Throwable, Single<CalendarDeals>> {

    override fun invoke(throwable: Throwable): Single<CalendarDeals> {
        return if (throwable !is HttpException || throwable.code() != 403) {
            Single.error(throwable)
        } else Single.just(CalendarDeals.EMPTY)
    }
}
