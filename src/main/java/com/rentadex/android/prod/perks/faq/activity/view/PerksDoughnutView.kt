/*
 * Draws a ring-shaped progress indicator: a full background circle with a shadow, then an arc
 * sweeping clockwise from the top in proportion to perksCircleProgress. Colours, elevation and
 * stroke width, as a fraction of the smaller side, are read once from XML attributes in init.
 * onMeasure, onSizeChanged and onLayout each recompute the stroke width and the same two inset
 * rectangles from size and padding, so onDraw only rebuilds the path and paints it.
 */
package com.rentadex.android.prod.perks.faq.activity.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.rentadex.android.R.styleable
import com.rentadex.android.prod.R

import kotlin.math.min

class PerksDoughnutView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val DEFAULT_FILLED_COLOR = ContextCompat.getColor(context, R.color.perks_donut_filled_color)

    /**
     * Stroke width as a fraction of the smaller side: a 200 px view gets a 30 px ring.
     */
    private val DEFAULT_STROKE_WIDTH_PERCENTAGE = .15f // 15%

    /**
     * Sweep in degrees for progress 1; arcTo takes sweeps modulo 360, so a full 360 would draw no
     * arc.
     */
    private val MAX_PERCENTAGE = 359.9f

    /**
     * Canvas angles run clockwise from three o'clock, so 270 starts the arc at twelve o'clock.
     */
    private val START_ANGLE = 270f

    /**
     * Fraction of the ring to fill, with 1 giving a full ring; the value is not clamped, and
     * setting it only redraws because size does not depend on it.
     */
    var perksCircleProgress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var fillColor: Int = DEFAULT_FILLED_COLOR

    private var strokeWidthPercentage = DEFAULT_STROKE_WIDTH_PERCENTAGE

    private val backgroundPaint: Paint
    private val fillPaint: Paint
    private val path: Path
    private val background: RectF
    private val fill: RectF
    /**
     * Used both as the view's elevation and as the blur radius of the background ring's shadow.
     */
    private val doughnutElevation: Float

    init {
        val attributes = context.obtainStyledAttributes(attrs, styleable.PerksDoughnutView)
        var backgroundColor = -1

        try {
            strokeWidthPercentage = attributes.getFloat(styleable.PerksDoughnutView_strokeWidthPercentage, DEFAULT_STROKE_WIDTH_PERCENTAGE)
            requestLayout()

            backgroundColor = ContextCompat.getColor(context, attributes.getResourceId(styleable.PerksDoughnutView_donutBackground, R.color.perks_donut_default_color))
            fillColor = ContextCompat.getColor(context, attributes.getResourceId(styleable.PerksDoughnutView_donutFillColor, R.color.perks_donut_filled_color))
            invalidate()
            doughnutElevation = attributes.getDimension(styleable.PerksDoughnutView_elevation, 0f)

            elevation = doughnutElevation
            invalidate()

        } finally {
            // Recycled in finally so the TypedArray is released even if a colour lookup throws.
            attributes.recycle()
        }

        // Stroke style draws outlines centred on the path, which is why the rectangles are inset
        // by half the stroke width.
        backgroundPaint = Paint().apply {
            isDither = true
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = backgroundColor
        }

        fillPaint = Paint().apply {
            isDither = true
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = fillColor
        }

        path = Path()
        background = RectF()
        fill = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The radius is half the rectangle's width, so on non-square bounds the height only moves
        // the centre.
        path.apply {
            reset()
            addCircle(background.centerX(), background.centerY(), background.width() / 2, Path.Direction.CW)
        }

        backgroundPaint.apply {
            // Only the background ring gets a shadow; with zero elevation the radius is 0 and the
            // shadow layer is removed.
            setShadowLayer(doughnutElevation, 0f, 0f, Color.BLACK)
            canvas.drawPath(path, this)
        }

        path.apply {
            reset()
            // Progress scales to degrees: 0.25 gives 89.975, an arc from twelve to three o'clock.
            arcTo(fill, START_ANGLE, perksCircleProgress * MAX_PERCENTAGE, false)
        }

        fillPaint.apply {
            color = fillColor
            canvas.drawPath(path, this)
        }
    }

    /**
     * Recomputes stroke and rectangles from the final bounds; for 200 by 200 with no padding and
     * 0.15, the stroke is 30, the inset 15, the rectangle 15 to 185 and the radius 85, so the
     * ring's outer edge meets the view's edge.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val width = right - left
        val height = bottom - top
        val strokeReducedSize = strokeWidthPercentage * min(width, height)
        val sizeDifference = strokeReducedSize / 2

        // calculate the drawable area while factoring in the padding
        background.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            width - paddingEnd - sizeDifference,
            height - paddingBottom - sizeDifference)

        // calculate the drawable area while factoring in the padding
        fill.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            width - paddingEnd - sizeDifference,
            height - paddingBottom - sizeDifference)

        backgroundPaint.strokeWidth = strokeReducedSize
        fillPaint.strokeWidth = strokeReducedSize
        invalidate()
    }

    /**
     * Adds padding to the spec size, resolves it, derives the stroke from the smaller side, then
     * adds half the stroke and resolves again; under an exact or at-most 200 spec the extra 15 px
     * is cut back to 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec) + paddingStart + paddingEnd
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec) + paddingTop + paddingBottom
        val finalWidthSize = View.resolveSize(measuredWidth, widthMeasureSpec)
        val finalHeightSize = View.resolveSize(measuredHeight, heightMeasureSpec)

        // take the smallest of the two sizes
        val doughNutSize = min(finalWidthSize, finalHeightSize)
        val strokeReducedSize = strokeWidthPercentage * doughNutSize
        val sizeDifference = strokeReducedSize / 2

        // correct sizes with respect to the stroke
        val correctedWidth = View.resolveSize((measuredWidth + sizeDifference).toInt(), widthMeasureSpec).toFloat()
        val correctedHeight = View.resolveSize((measuredHeight + sizeDifference).toInt(), heightMeasureSpec).toFloat()

        backgroundPaint.strokeWidth = strokeReducedSize
        fillPaint.strokeWidth = strokeReducedSize

        // calculate the drawable area while factoring in the padding
        background.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            correctedWidth - paddingEnd - sizeDifference,
            correctedHeight - paddingBottom - sizeDifference)

        // calculate the drawable area while factoring in the padding
        fill.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            correctedWidth - paddingEnd - sizeDifference,
            correctedHeight - paddingBottom - sizeDifference)

        // These rectangles are provisional; onLayout resets them from the actual bounds before
        // drawing.
        setMeasuredDimension(correctedWidth.toInt(), correctedHeight.toInt())
    }

    /**
     * Runs when the bounds change, before onLayout in the same layout pass, repeating the
     * rectangle and stroke calculation from the new width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val strokeReducedSize = strokeWidthPercentage * min(w, h)
        val sizeDifference = strokeReducedSize / 2

        // calculate the drawable area while factoring in the padding
        background.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            w - paddingEnd - sizeDifference,
            h - paddingBottom - sizeDifference)

        // calculate the drawable area while factoring in the padding
        fill.set(
            paddingStart + sizeDifference,
            paddingTop + sizeDifference,
            w - paddingEnd - sizeDifference,
            h - paddingBottom - sizeDifference)

        backgroundPaint.strokeWidth = strokeReducedSize
        fillPaint.strokeWidth = strokeReducedSize
        invalidate()
    }
}
