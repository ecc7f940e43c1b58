package com.rentadex.android.prod.application

import com.rentadex.android.prod.controls.SearchControlsController
import io.reactivex.functions.Consumer

/**
 * Any kind other than 0 or 1 expects a DefaultController as target and reopens its date picker
 * with the controller's current model.
 */
class FunctionOrDatePickerConsumer(private val kind: Int, private val target: Any?) : Consumer<Any?> {
    override fun accept(it: Any?) {
        // kind selects which of the shared consumers this instance stands for
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(it)
            1 -> (target as (Any?) -> Any?).invoke(it)
            else -> {
                val controller = target as SearchControlsController.DefaultController
                controller.launchDatePicker(controller.model!!)
            }
        }
    }
}
