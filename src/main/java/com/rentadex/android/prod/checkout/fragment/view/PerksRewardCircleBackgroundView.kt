package com.rentadex.android.prod.checkout.fragment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentadex.android.R.styleable
import com.rentadex.android.prod.R

/**
 * A filled circle behind the reward badge, centred in the view with the smaller side as its
 * diameter. The reward animation scales and fades it and sets circleColor and circlePaint's
 * colour to the badge step's colour.
 */
class PerksRewardCircleBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var circleColor: Int

    val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    init {
        val attributes = context.obtainStyledAttributes(attrs, styleable.PerksRewardCircleBackgroundView)
        try {
            circleColor = attributes.getColor(
                styleable.PerksRewardCircleBackgroundView_circleBackgroundColor,
                ContextCompat.getColor(context, R.color.ht_accent)
            )
        } finally {
            attributes.recycle()
        }
        circlePaint.color = circleColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        val radius = Math.min(contentWidth, contentHeight) / 2f
        canvas.drawCircle(
            paddingLeft + contentWidth / 2f,
            paddingTop + contentHeight / 2f,
            radius,
            circlePaint
        )
    }
}
