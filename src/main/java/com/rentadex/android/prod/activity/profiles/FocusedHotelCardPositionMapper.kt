/*
 * RxJava mapping function that casts each item to MapViewHotelCardFocused and returns its
 * position.
 */
package com.rentadex.android.prod.activity.profiles

import com.rentadex.android.prod.activity.hotels.hotel_list.MapViewHotelCardFocused

import io.reactivex.functions.Function

class FocusedHotelCardPositionMapper : Function<Any, Any?> { override fun apply(t: Any): Any? = (t as MapViewHotelCardFocused).position }
