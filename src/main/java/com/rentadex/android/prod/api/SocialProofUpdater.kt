/*
 * Maps values with a function target, to a List for classId 0 and to a SingleSource otherwise. As
 * a consumer, merges a received social proof map into a HotelListController's model. It diffs the
 * current hotels, favorites and old social proof against the new data, then replaces the model
 * with a copy that carries the new data and the diff. Finally it asks the view to show the updated
 * social proof.
 */
package com.rentadex.android.prod.api

import androidx.recyclerview.widget.DiffUtil
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListController
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListDiffCallback
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class SocialProofUpdater(
        classId: Int,
        first: Any
) : Function<Any, Any>, Consumer<Any> {
    private val classId: Int = classId
    private val first: Any = first

    override fun apply(value: Any) = when (classId) {
        0 -> (first as Function1<Any, List<*>>)(value)
        else -> (first as Function1<Any, SingleSource<*>>)(value)
    }

    override fun accept(value: Any) {
        val socialProofData = value as Map<*, *>
        val controller = first as HotelListController
        val hotels = controller.model.hotels
        val favorites = controller.model.favorites
        val socialProof = controller.model.socialProof
        val hotelListDiffCallback = HotelListDiffCallback(hotels, favorites, socialProof, socialProofData.uncheckedCast())
        val diffResult = DiffUtil.calculateDiff(hotelListDiffCallback)
        val model = controller.model.copy(socialProof = socialProofData.uncheckedCast())
        model.changes = diffResult
        controller.model = model
        // Throws if the view reference is empty.
        controller.view.get()!!.updateSocialProof(controller.model)
    }
}

// Passes the untyped social proof map on to the typed model APIs
@Suppress("UNCHECKED_CAST")
private fun <T> Any.uncheckedCast(): T = this as T
