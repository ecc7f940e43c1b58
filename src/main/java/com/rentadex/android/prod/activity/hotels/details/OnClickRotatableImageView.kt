/*
 * A frame layout holding one full-size image view that shows the down-arrow drawable. Each click
 * forwards to an optional rotate listener that callers assign.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.rentadex.android.prod.R

class OnClickRotatableImageView : FrameLayout {

    val imageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        setImageResource(R.drawable.ic_arrow_down)
    }

    /**
     * Null makes clicks do nothing; EnableRotatableImageViewRunnable also invokes this after
     * re-enabling the view.
     */
    var onRotateListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        // Field initializers run before this body, so imageView already exists here.
        addView(imageView)

        setOnClickListener {
            onRotateListener?.invoke()
        }
    }

}
