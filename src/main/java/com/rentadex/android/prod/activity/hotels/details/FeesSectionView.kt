/*
 * Renders the hotel fees block from mandatory and optional fee data. The header uses the mandatory
 * fee's display text, or a string resource when there is none. The mandatory description is shown
 * as formatted HTML only when it is non-empty. The optional fees link appears only when the
 * optional fees carry a non-empty description.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rentadex.android.databinding.FeesBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.MandatoryFees
import com.rentadex.android.prod.model.OptionalFees
import com.rentadex.android.prod.util.displayHtmlFormatting

class FeesSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    val viewBinding = FeesBinding.inflate(LayoutInflater.from(context), this)

    fun prepare(mandatoryFees: MandatoryFees?, optionalFees: OptionalFees?) {
        // When both arguments are null the method returns before touching any view, so the views
        // keep the text and visibility from the previous call.
        if (mandatoryFees == null && optionalFees == null) return
        with(viewBinding) {
            feesHeader.text = mandatoryFees?.displayText ?: context.getString(R.string.hotel_details_fees_section_title)
            val description = mandatoryFees?.description
            if (!description.isNullOrEmpty()) {
                mandatoryFeesDescription.isVisible = true
                mandatoryFeesDescription.text = description.displayHtmlFormatting()
            } else {
                mandatoryFeesDescription.isGone = true
            }
            if (optionalFees?.description?.isNotEmpty() == true) {
                optionalFeesLink.text = optionalFees.displayText
                optionalFeesLink.isVisible = true
            } else {
                optionalFeesLink.isGone = true
            }
        }
    }
}
