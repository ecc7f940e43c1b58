package com.rentadex.android.prod.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Implementation of [LeadingMarginSpan] that provides the same functionality as
 * [android.text.style.BulletSpan] but also allows a higher customization to that API. In
 * comparison to the old API, this class allows defining implementation specific values such as
 * the [Paint.Style].
 */
public class HTBulletSpan : LeadingMarginSpan {
    public val gapWidth: Int = 32
    private val bulletRadius = 5
    private val bulletStyle: Paint.Style = standardPaintStyle

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Draws only on the line where the span starts, so wrapped lines get no extra bullet. text
        // must be Spanned or the cast throws.
        if ((text as Spanned).getSpanStart(this) != start) return

        val bulletDrawStyle: Paint.Style = bulletStyle
        val bulletColor: Int = p.color
        // The Paint is shared with the text drawing, so style and flags are restored after the
        // bullet.
        val prevStyle: Paint.Style = p.style
        val prevFlags: Int = p.flags

        p.apply {
            style = bulletDrawStyle
            flags = Paint.ANTI_ALIAS_FLAG
        }

        // With a layout: top 0, bottom 40 and baseline 30 give offset 5 and yPos (0 + 40 + 5) / 2
        // = 22.5. Without one, yPos is the line middle, 20.
        val yPos: Float = (layout?.let { layout ->
            val linenumber: Int = layout.getLineForOffset(start)
            val lineBaseline: Int = layout.getLineBaseline(linenumber)
            val marginOffset: Int = (bottom - lineBaseline) / 2

            return@let (top + bottom + marginOffset).toFloat()
        } ?: (top + bottom).toFloat()) / 2f

        // dir is -1 for right-to-left, which keeps the centre one radius inside the margin.
        c.drawCircle(
            ((x + dir * bulletRadius).toFloat()),
            yPos,
            bulletRadius.toFloat(),
            p
        )

        if (p.color != bulletColor) p.color = bulletColor
        if (p.style != prevStyle) p.style = prevStyle
        if (p.flags != prevFlags) p.flags = prevFlags
    }

    /**
     * 2 * 5 + 32 = 42 px reserved before the text.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    public companion object {
        public val standardPaintStyle: Paint.Style = Paint.Style.FILL

        /**
         * The same, for callers that pass the string.
         */
        @JvmName("applyHTBulletSpanTo")
        public fun applyHTBulletSpan(text: String): SpannableString = text.applyHTBulletSpan()

        /**
         * Transforms string to [SpannableString] bulleted span where appropriate.
         */
        public fun String.applyHTBulletSpan(): SpannableString {
            // The span ends at lastIndex, so the last character is left outside it. An empty
            // string gets an empty span at 0.
            return SpannableString(this).apply {
                setSpan(
                    HTBulletSpan(),
                    0,
                    lastIndex.coerceAtLeast(0),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
