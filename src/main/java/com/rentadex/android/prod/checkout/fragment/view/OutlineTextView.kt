package com.rentadex.android.prod.checkout.fragment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows its text as an outline only: the glyphs are stroked in the text colour and left unfilled.
 * The perks reward screen lays it over the reward amount.
 */
class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Stroke width of the outline in pixels, 1.5dp by default.
     */
    var outlineWidth: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)

    override fun onDraw(canvas: Canvas) {
        val style = paint.style
        val width = paint.strokeWidth
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = outlineWidth
        super.onDraw(canvas)
        paint.style = style
        paint.strokeWidth = width
    }
}
