/*
 * Builds a single calendar day cell. It inflates its layout into itself, looks up the required
 * children by ID and throws at once if any is missing, then wraps them in a view binding. Callers
 * style the cell through setters for the date text, its color and weight, the background tint, the
 * price label and the strikethrough. setPrice also animates the price appearing or disappearing.
 * It then reattaches the date's bottom constraint, so the date rests on the price when one is
 * shown and on the cell's bottom when none is.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.transition.TransitionManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewbinding.ViewBindings
import com.rentadex.android.databinding.ViewDatePickerDayBinding
import com.rentadex.android.prod.util.ConstraintUpdates
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.animation.CrossFadeTransition
import com.rentadex.android.prod.util.inflater
import com.rentadex.android.prod.util.setLabel

class DatePickerDayView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Holds the children found in init, with this view passed in as the binding's root.
     */
    val viewBinding: ViewDatePickerDayBinding

    init {
        // Inflating with this as the root attaches the layout's children to this ConstraintLayout,
        // which the child lookups below search.
        this.inflater.inflate(R.layout.view_date_picker_day, this)

        // Each lookup is cast to its expected type. A missing ID throws through missingView, while
        // a view of another type fails the cast itself.
        val date = ViewBindings.findChildViewById(this, R.id.date) as AppCompatTextView? ?: missingView(R.id.date)
        val dateBackground = ViewBindings.findChildViewById(this, R.id.dateBackground) as AppCompatImageView?
                ?: missingView(R.id.dateBackground)
        val price = ViewBindings.findChildViewById(this, R.id.price) as AppCompatTextView? ?: missingView(R.id.price)
        val strikethrough = ViewBindings.findChildViewById(this, R.id.strikethrough) as View?
                ?: missingView(R.id.strikethrough)
        // The guidelines are required in the layout but are not kept in the binding
        ViewBindings.findChildViewById(this, R.id.strikethroughGuideEnd) as Guideline?
                ?: missingView(R.id.strikethroughGuideEnd)
        ViewBindings.findChildViewById(this, R.id.strikethroughGuideStart) as Guideline?
                ?: missingView(R.id.strikethroughGuideStart)

        viewBinding = ViewDatePickerDayBinding(
                this,
                date,
                dateBackground,
                price,
                strikethrough
        )
    }

    /**
     * Returns Nothing, so it can sit on the right of ?: and leave each lookup with a non-null
     * type. The message names the resource rather than printing the raw int.
     */
    private fun missingView(id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    fun setPrice(label: Label?) {
        val showPrice = label != null
        val transition = CrossFadeTransition()

        // Must run before the visibility and constraint changes, because it records the current
        // state and then cross-fades to whatever the next layout pass produces.
        TransitionManager.beginDelayedTransition(this, transition)

        (viewBinding.price as AppCompatTextView).apply {
            // setLabel is also called with null when hiding the price; the view is GONE in that
            // case.
            setLabel(label)
            visibility = if (showPrice) View.VISIBLE else View.GONE
        }

        // With a label, the date's bottom links to the price's top. With null, it links to the
        // parent's bottom, because a GONE price no longer gives it a place to rest.
        ConstraintUpdates.updateConstraints(this) { set ->
            set.connect(R.id.date, ConstraintSet.BOTTOM, if (showPrice) R.id.price else ConstraintSet.PARENT_ID, if (showPrice) ConstraintSet.TOP else ConstraintSet.BOTTOM)
        }
    }

    fun setBackgroundTint(@ColorRes color: Int) {
        // Tints the image instead of replacing it, after resolving the color resource against the
        // current context.
        ImageViewCompat.setImageTintList(viewBinding.dateBackground, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
    }

    fun setDateText(text: CharSequence) {
        viewBinding.date.text = text
    }

    fun setDateTextColor(@ColorRes color: Int) {
        viewBinding.date.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setDateTextBold(isBold: Boolean) {
        // Derives the new typeface from the current one, so the font family is kept and only the
        // style switches between bold and normal.
        viewBinding.date.setTypeface(Typeface.create(viewBinding.date.typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL))
    }

    fun setPriceTextColor(@ColorRes color: Int) {
        viewBinding.price.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * visibility is View.VISIBLE or View.GONE.
     */
    fun setStrikethrough(visibility: Int) {
        viewBinding.strikethrough.visibility = visibility
    }
}
