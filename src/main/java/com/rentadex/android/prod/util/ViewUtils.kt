/*
 * Extension helpers for views: one applies window insets against the padding and margins the view
 * had when it was called, and one returns an inflater for the view's context. The insets helper
 * records those values once, passes them with every insets dispatch, and requests insets whenever
 * the view is attached.
 */
package com.rentadex.android.prod.util

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun <T : View> T.doOnApplyWindowInsets(windowInsetsListener: T.(windowInsets: WindowInsetsCompat, initialPadding: Rect, initialMargins: Rect) -> Unit) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    // A side gets a margin of 0 when the layout params don't carry margins.
    val initialMargins = Rect((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
            ?: 0, (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
            ?: 0, (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
            ?: 0, (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        @Suppress("UNCHECKED_CAST")
        windowInsetsListener(view as T, insets, initialPadding, initialMargins)
        // The insets are handed back unchanged.
        insets
    }

    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            ViewCompat.requestApplyInsets(view)
        }

        override fun onViewDetachedFromWindow(view: View) = Unit
    })

    // An already attached view gets no attach callback, so insets are requested right away.
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    }
}

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)
