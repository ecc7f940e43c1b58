package com.rentadex.android.prod.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * A custom [ImageSpan] class that draws the drawable at the vertical center of the text. The
 *   default behavior of [ImageSpan] is to place drawables at the bottom of text. If you need
 *   text to be centered, then you can use this class.
 */
public class CenteredImageSpan(context: Context, resourceId: Int) :
    ImageSpan(
        context,
        resourceId,
    ) {
    private var drawableRef: WeakReference<Drawable>? = null

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // Save and restore keep the translation from shifting later drawing on this canvas.
        canvas.save()
        val fontMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
        val ascentDescent: Int = fontMetricsInt.descent - fontMetricsInt.ascent
        // Vertical middle of the text: ascent -30 and descent 10 give 40, so transY = y + 10 - 20
        // = y - 10.
        val transY: Int = y + fontMetricsInt.descent - (ascentDescent / 2)
        // Half the drawable's height. Subtracting it puts the drawable's centre on transY.
        val height: Int = (drawable.bounds.bottom - drawable.bounds.top) / 2
        canvas.translate(x, (transY - height).toFloat())
        var cachedDrawable: Drawable? = drawableRef?.get()
        if (cachedDrawable == null) {
            cachedDrawable = drawable
            drawableRef = WeakReference(cachedDrawable)
        }
        cachedDrawable.draw(canvas)
        canvas.restore()
    }
}
