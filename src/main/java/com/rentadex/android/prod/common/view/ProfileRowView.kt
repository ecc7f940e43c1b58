/*
 * Builds a profile row from an inflated layout and its binding. Styled XML attributes set
 * payment-row visibility, line limits and icon alignment once during construction. The public
 * setters later fill in email, label and payment text and hide each part when its data is null.
 * setIconAlignment rewrites the icon's vertical constraints on the live layout.
 */
package com.rentadex.android.prod.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.rentadex.android.R.styleable
import com.rentadex.android.databinding.ProfileRowViewBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.util.CreditCardHelper

/**
 * ProfileRowView
 * A view to display the profile information.
 */
class ProfileRowView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs, 0) {

    /**
     * Bound after inflation in init; every setter reads child views through it.
     */
    val viewBinding: ProfileRowViewBinding

    companion object {
        private const val ICON_ALIGNMENT_TOP = 0
        private const val ICON_ALIGNMENT_CENTER = 1
    }

    init {
        // Attaches the layout's children to this view, so bind(this) below can find them by id.
        LayoutInflater.from(context).inflate(R.layout.profile_row_view, this, true)

        viewBinding = ProfileRowViewBinding.bind(this)

        val attributes = context.obtainStyledAttributes(attrs, styleable.ProfileRowView)
        try {
            viewBinding.run {
                // Attribute indices: 0 email max lines, 1 icon alignment, 2 show payment view, 3 account type max lines
                profileRowPaymentCardType.visibility =
                        if (!attributes.getBoolean(2, true)) View.GONE else View.VISIBLE
                profileRowEmail.maxLines =
                        attributes.getInteger(0, 1)
                profileRowAccountType.maxLines =
                        attributes.getInteger(3, 1)
                setIconAlignment(attributes.getInt(1, ICON_ALIGNMENT_CENTER))
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            attributes.recycle()
        }
    }

    /**
     * Copies the current constraints, changes only the icon's top and bottom, then applies them
     * back. ICON_ALIGNMENT_TOP pins both ends to the parent. Any other value aligns the icon's top
     * with the account type row's top and passes -1 as the bottom target.
     */
    fun setIconAlignment(iconAlignment: Int) = with(viewBinding) {
        ConstraintSet().run {
            clone(this@ProfileRowView)
            connect(profileRowIcon.id, ConstraintSet.TOP, if (iconAlignment == ICON_ALIGNMENT_TOP) ConstraintSet.PARENT_ID else profileRowAccountType.id, ConstraintSet.TOP)
            connect(profileRowIcon.id, ConstraintSet.BOTTOM, if (iconAlignment == ICON_ALIGNMENT_TOP) ConstraintSet.PARENT_ID else -1, ConstraintSet.BOTTOM)
            applyTo(this@ProfileRowView)
        }
    }

    fun setProfileEmail(text: String?) {
        viewBinding.profileRowEmail.run {
            // Only null hides the row; an empty string keeps it visible with no text.
            visibility = if (text == null) View.GONE else View.VISIBLE
            this.text = text
        }
    }

    fun setProfileLabel(label: String?) {
        viewBinding.profileRowAccountType.run {
            visibility = if (label == null) View.GONE else View.VISIBLE
            text = label
        }
    }

    fun setProfilePaymentInfo(paymentType: PaymentType?, paymentMethod: PaymentMethod?) {
        viewBinding.run {
            // Both values are needed; either one missing hides the payment row.
            if (paymentMethod == null || paymentType == null) {
                profileRowPaymentCardType.visibility = View.GONE
            } else {
                profileRowPaymentCardType.visibility = View.VISIBLE
                // Branches on the enum's ordinal. Ordinals 1 and 4 show a card string built from
                // paymentType, and 3 shows the method's own label. Any other ordinal leaves the
                // row visible with its earlier text.
                when (paymentMethod.ordinal) {
                    1 -> profileRowPaymentCardType.text =
                            CreditCardHelper.getDisplayStringWithPaymentMethodPrefix(context, paymentType)
                    3 -> {
                        profileRowPaymentCardType.setText(PaymentMethod.getLabelForPaymentMethod(paymentMethod))
                    }
                    4 -> profileRowPaymentCardType.text =
                            CreditCardHelper.getDisplayStringWithPaymentMethodPrefix(context, paymentType)
                }
            }
        }
    }
}
