/*
 * Inflates card_footer_view into this FrameLayout and attaches it as a child at construction time;
 * the view adds no other behaviour.
 */
package com.rentadex.android.prod.views.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.rentadex.android.prod.R

class CardFooterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs){

    init {
        LayoutInflater.from(context).inflate(
                R.layout.card_footer_view,
                this,
                true)
    }
}
