/*
 * Supplies a fixed customer as the replacement value when an RxJava stream fails, while its
 * map-click handler does nothing.
 */
package com.rentadex.android.prod.authentication.api

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.model.Customer
import io.reactivex.functions.Function

class CustomerErrorFunction(private val anObject: Customer) : GoogleMap.OnMapClickListener,
    Function<Throwable, Customer> {
    override fun onMapClick(latLng: LatLng) {

    }

    // Falls back to the given customer on any error.
    override fun apply(t: Throwable): Customer {
        // The throwable is never inspected, so its type and message are dropped.
        return anObject
    }
}
