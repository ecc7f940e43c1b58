/*
 * Adapts an untyped target to RxJava: accept ignores its value and calls onMapModeSelected on a
 * HotelListFragment's controller, while apply runs the target as a function returning an Account.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import com.rentadex.android.prod.model.profile.Account
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class AccountMapper(
        private val target: Any
) : Consumer<Any>, Function<Any, Any> {
    override fun accept(value: Any) = (target as HotelListFragment).controller!!.onMapModeSelected()
    override fun apply(value: Any) = (target as Function1<Any, Account>)(value)
}
