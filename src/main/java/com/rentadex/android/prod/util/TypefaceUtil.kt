/*
 * Returns the default typeface for "default", and otherwise loads "fonts/" plus the name from
 * assets, so a null font gives the path "fonts/null".
 */
package com.rentadex.android.prod.util

import android.content.Context
import android.graphics.Typeface

fun Context.useCustomTypeface(font: String?): Typeface {
    return if (font == "default") {
        Typeface.DEFAULT
    } else {
        Typeface.createFromAsset(assets, "fonts/$font")
    }
}
