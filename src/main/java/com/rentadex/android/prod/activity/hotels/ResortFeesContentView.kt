/*
 * A custom view that inflates its own layout into itself and shows one text of extra resort fee
 * information.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.rentadex.android.prod.R

class ResortFeesContentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.resort_fees_content_view, this, true)
    }

    fun setAdditionalInfo(additionalInfo: String?) {
        val additionalInfoTextView = findViewById<TextView>(R.id.additionalInfoTextView)
        // Passing null leaves the text view empty.
        additionalInfoTextView.text = additionalInfo
    }
}
