/*
 * Sets the view's text from a Label resolved with the view's own resources; a null label clears
 * it.
 */
package com.rentadex.android.prod.util

import android.widget.TextView

inline fun TextView.setLabel(label: Label?) {
    this.text = label?.invoke(resources)
}
