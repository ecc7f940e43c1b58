package com.rentadex.android.prod.application

import com.rentadex.android.prod.controls.SearchControlsController
import io.reactivex.functions.Consumer

/**
 * Any classId other than 0 or 1 expects a DefaultController as target and reopens its date picker
 * with the controller's current model.
 */
class RefreshRoomsTimerLambda0(private val classId: Int, private val target: Any?) : Consumer<Any?> {
    override fun accept(it: Any?) {
        // classId selects which of the shared consumers this instance stands for
        when (classId) {
            0 -> (target as (Any?) -> Any?).invoke(it)
            1 -> (target as (Any?) -> Any?).invoke(it)
            else -> {
                val controller = target as SearchControlsController.DefaultController
                controller.launchDatePicker(controller.model!!)
            }
        }
    }
}
