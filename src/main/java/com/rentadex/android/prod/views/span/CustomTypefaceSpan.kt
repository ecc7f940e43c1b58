package com.rentadex.android.prod.views.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A MetricAffectingSpan that changes the typeface to the one supplied,
 * keeping the style of the incoming typeface.
 */
class CustomTypefaceSpan(val font: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        // Keeps the bold or italic style of the paint's current typeface; a paint with no typeface
        // counts as style 0, plain.
        val style = paint.typeface?.style ?: 0
        val typeface = Typeface.create(font, style)
        paint.typeface = typeface
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        val style = textPaint.typeface?.style ?: 0
        val typeface = Typeface.create(font, style)
        textPaint.typeface = typeface
    }
}
