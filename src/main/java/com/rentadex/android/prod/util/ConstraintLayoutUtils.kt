package com.rentadex.android.prod.util

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Copies this layout's current constraints into a [ConstraintSet], lets [block] change them and
 * applies the result back to the layout.
 */
fun ConstraintLayout.updateConstraints(block: ConstraintSet.() -> Unit) {
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}
