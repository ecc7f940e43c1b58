@file:JvmName("ExtensionsKt")

package com.rentadex.android.prod

import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Throws a [NullPointerException] with [message] when [value] is null.
 */
fun checkNotNull(value: Any?, message: String) {
    // Returns Unit, so callers get no smart cast; throws NullPointerException, not the standard
    // IllegalStateException.
    if (value == null) {
        throw NullPointerException(message)
    }
}

/**
 * Converts dps to pixels
 */
fun Int.dp(displayMetrics: DisplayMetrics): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    displayMetrics
).toInt()
