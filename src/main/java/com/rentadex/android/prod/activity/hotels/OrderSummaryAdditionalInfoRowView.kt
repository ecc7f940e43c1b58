/*
 * Shows one order summary row with a label and a value. When additionalInfo is given, it adds an
 * icon to the label and makes the label clickable, and a click reports the label and that info to
 * a listener. Each property writes straight into the inflated views when it is set.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.rentadex.android.prod.R

import kotlin.properties.Delegates

class OrderSummaryAdditionalInfoRowView(context: Context) : ConstraintLayout(context, null, 0) {

    var label: String? by Delegates.observable(null) { _, _, value ->
        findViewById<TextView>(com.rentadex.android.R.id.additionalInfoRowLabel).apply {
            text = value
        }
    }

    var value: String? by Delegates.observable(null) { _, _, value ->
        findViewById<TextView>(com.rentadex.android.R.id.additionalInfoRowValue).apply {
            text = value
        }
    }

    /**
     * A non-null value puts the icon at the label's end and installs a click handler, while null
     * clears the icon.
     */
    var additionalInfo: String? by Delegates.observable(null) { _, _, value ->
        findViewById<TextView>(com.rentadex.android.R.id.additionalInfoRowLabel).apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, value?.let { R.drawable.ic_taxes_fees_default } ?: 0, 0)
            value?.let { info ->
                setOnClickListener {
                    // The label and the listener are read when the click happens, so either can be
                    // set after additionalInfo.
                    additionalInfoRowClickListener?.onAdditionalInfoRowClicked(label, info)
                }
            }
        }
    }

    var additionalInfoRowClickListener: AdditionalInfoRowClickListener? = null

    init {
        // Inflates the row layout attached to this view as its parent.
        LayoutInflater.from(context).inflate(R.layout.order_summary_additional_item_row, this, true)
        // The dimension is truncated to whole pixels and applied only as top and bottom padding.
        context.resources.getDimension(R.dimen.order_summary_additional_info_row_top_bottom_padding).toInt().let {
            setPadding(0, it, 0, it)
        }
    }

    interface AdditionalInfoRowClickListener {

        /**
         * header receives the row's label.
         */
        fun onAdditionalInfoRowClicked(header: String?, information: String?)

    }

}
