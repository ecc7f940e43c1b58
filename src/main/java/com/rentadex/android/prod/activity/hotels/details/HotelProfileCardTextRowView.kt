/*
 * A constraint-layout row that inflates its own single-text layout and shows one string, either as
 * given or passed through the HTBulletSpan extension first.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.HotelProfileCardTextRowBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.HTBulletSpan
import com.rentadex.android.prod.util.inflater

class HotelProfileCardTextRowView : ConstraintLayout {

    /**
     * Built while the view is constructed, so the binding is ready before prepare can be called.
     */
    val viewBinding = HotelProfileCardTextRowBinding.bind(
        inflater.inflate(R.layout.hotel_profile_card_text_row, this)
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)


    fun prepare(text: String, showBulletPoint: Boolean) {
        viewBinding.hotelProfileCardTextRowText.text = if (showBulletPoint)
            // with puts HTBulletSpan in scope so its applyHTBulletSpan extension can be called on
            // text.
            with(HTBulletSpan) { text.applyHTBulletSpan() }
        else
            text
    }

}
