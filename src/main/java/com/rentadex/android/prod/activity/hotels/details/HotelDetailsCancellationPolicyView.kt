/*
 * Row view that inflates the cancellation policy layout into itself and holds its title and text
 * views for the model to fill. The model sets isPrepared after its first bind, so those texts are
 * filled only once per view.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.prod.R

class HotelDetailsCancellationPolicyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    var isPrepared = false

    val cancellationTitle: TextView
    val cancellationText: TextView

    init {
        inflate(context, R.layout.widget_hotel_detail_cancellation_policy, this)
        // Fails fast if the layout lacks the standard title view.
        val title: TextView = findViewById(android.R.id.title)
        cancellationTitle = findViewById(R.id.hotel_cancellation_title)
        cancellationText = findViewById(R.id.hotel_cancellation_text)
    }
}
