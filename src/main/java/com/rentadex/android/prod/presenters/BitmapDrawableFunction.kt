package com.rentadex.android.prod.presenters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelViewHolder
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// classId 0 applies the wrapped function; any other id turns a bitmap into a drawable for the wrapped view holder.
class BitmapDrawableFunction(private val classId: Int, private val target: Any) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        return when (classId) {
            // For classId 0 the wrapped function must return an ObservableSource, or the cast
            // throws.
            0 -> (target as (Any) -> Any?).invoke(value) as ObservableSource<*>
            else -> {
                val bitmap = value as Bitmap
                val holder = target as HotelViewHolder
                // The holder's resources give the drawable that display's density.
                BitmapDrawable(holder.context.resources, bitmap)
            }
        }
    }
}
