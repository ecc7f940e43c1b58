package com.rentadex.android.prod.util

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * The layout inflater of this view's context.
 */
fun View.getInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * Changes this layout's constraints: [block] edits a copy of the current ones, which is then
 * applied to the layout.
 */
fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    constraintSet.block()
    constraintSet.applyTo(this)
}

/**
 * The same for callers that take the constraint set as a parameter.
 */
object ConstraintUpdates {

    @JvmStatic
    fun updateConstraints(layout: ConstraintLayout, block: (ConstraintSet) -> Unit) =
        layout.updateConstraints { block(this) }
}
