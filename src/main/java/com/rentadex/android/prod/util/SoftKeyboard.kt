package com.rentadex.android.prod.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/*
 * The app's soft-keyboard helpers.
 */

/**
 * Hides the soft keyboard from [view]'s window, or from the activity's focused view (its window
 * when nothing has focus). A null activity does nothing.
 */
@JvmOverloads
fun hideSoftKeyboard(activity: Activity?, view: View? = null) {
    if (activity == null) return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val token = (view ?: activity.currentFocus ?: activity.window.decorView).windowToken
    imm.hideSoftInputFromWindow(token, 0)
}

/**
 * Hides the soft keyboard of this activity.
 */
@JvmName("hideSoftKeyboardOf")
fun Activity.hideSoftKeyboard() = hideSoftKeyboard(this, null)

/**
 * Shows the soft keyboard for the focused view of this activity.
 */
fun Activity.showSoftKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val focused = currentFocus
    if (focused != null) {
        imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
    } else {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
