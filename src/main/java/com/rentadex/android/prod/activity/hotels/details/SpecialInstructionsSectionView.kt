/*
 * A constraint-layout section that inflates the special-instructions layout into itself. It fills
 * a header and a description from one SpecialCheckInInstructions value, passing the description
 * through HtmlSpannableUtil's limited HTML formatting.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.SpecialInstructionsBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.SpecialCheckInInstructions
import com.rentadex.android.prod.util.HtmlSpannableUtil

class SpecialInstructionsSectionView : ConstraintLayout {

    val viewBinding = SpecialInstructionsBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.special_instructions, this)
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    fun prepare(specialInstructions: SpecialCheckInInstructions) {
        with(viewBinding) {
            specialInstructionsHeader.text = specialInstructions.displayText
            // A null description sets the text to null, which clears anything shown by an earlier
            // prepare call.
            specialInstructionsDescription.text =
                specialInstructions.description?.let { HtmlSpannableUtil.displayLimitedHtmlFormatting(it) }
        }

    }

}
