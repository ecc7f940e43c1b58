/*
 * Lets one untyped target act as an RxJava consumer, which forwards the value to it as a function,
 * or as a bottom-sheet handler that asks a HotelListFragment to dismiss its dialog.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.activity.IBottomSheetHandler
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class BottomSheetHandler(
        private val target: Any
) : IBottomSheetHandler, Consumer<Any> {
    override fun accept(value: Any) = (target as Function1<Any, Unit>)(value)
    override fun dismissBottomSheetDialog() = (target as HotelListFragment).dismissBottomSheetDialog()
}
