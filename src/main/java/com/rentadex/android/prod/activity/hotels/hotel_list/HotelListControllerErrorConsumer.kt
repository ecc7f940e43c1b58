/*
 * Turns any error it receives into an OnErrorNotImplementedException, so the failure is thrown
 * instead of silently dropped.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Consumer

internal class HotelListControllerErrorConsumer : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(o: Any) {
        // The value must be a Throwable; anything else fails the cast instead.
        throw OnErrorNotImplementedException(o as Throwable)
    }
}
