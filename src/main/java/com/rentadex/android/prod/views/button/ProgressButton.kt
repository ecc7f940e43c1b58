/*
 * Button view that inflates view_progress_button into itself and sets the ht_purple background
 * color. Enabled state and clicks are passed on to the inner button rather than kept by this
 * layout.
 */
package com.rentadex.android.prod.views.button

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.rentadex.android.databinding.ViewProgressButtonBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.getInflater

internal class ProgressButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this layout as parent; the binding exposes the inner button that the overrides
     * below target.
     */
    val viewBinding =
        ViewProgressButtonBinding.bind(getInflater().inflate(R.layout.view_progress_button, this))

    /**
     * Only the inner button is toggled; super is not called, so this layout's own enabled flag
     * stays as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        viewBinding.button.isEnabled = enabled
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        viewBinding.button.setOnClickListener(listener)
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.ht_purple))
    }
}
