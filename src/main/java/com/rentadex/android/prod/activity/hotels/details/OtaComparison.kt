/*
 * Inflates the chart layout into itself once, at construction. bind then fills the labels from one
 * nightly price, one comparison source and a currency code. It also moves a guideline so that our
 * price bar ends at pricePerNight divided by source.rate. Both prices use the same currency code,
 * so they are formatted alike.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.OtaComparisonSource
import com.rentadex.android.prod.util.StringFormatUtils

/**
 * The "how we stack up" chart of the hotel details: our nightly price against one other site's
 * rate (ota_comparison_chart), the bar for our price drawn as a fraction of theirs.
 */
class OtaComparison @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var prepared = false

    init {
        // With attachToRoot set to true, the layout's views become children of this view. That is
        // why the findViewById calls in bind find them directly.
        LayoutInflater.from(context).inflate(R.layout.ota_comparison_chart, this, true)
    }

    fun bind(pricePerNight: Double, source: OtaComparisonSource, currencyCode: String) {
        findViewById<TextView>(R.id.ota_comparison_chart_ota_comparison_label).text = source.name
        findViewById<TextView>(R.id.ota_comparison_chart_ht_price).text =
                StringFormatUtils.formatPrice(pricePerNight, context, currencyCode)
        findViewById<TextView>(R.id.ota_comparison_chart_ota_price).text =
                StringFormatUtils.formatPrice(source.rate, context, currencyCode)
        findViewById<TextView>(R.id.ota_comparison_chart_footer).text = source.lastChecked
        val discountDescription = findViewById<TextView>(R.id.ota_comparison_chart_discount_description)
        // Both null and empty hide the line entirely, so no blank gap is left above the footer.
        if (source.discountDescription.isNullOrEmpty()) {
            discountDescription.visibility = View.GONE
        } else {
            discountDescription.visibility = View.VISIBLE
            discountDescription.text = source.discountDescription
        }
        val guideline = findViewById<Guideline>(R.id.ota_comparison_chart_ht_price_bar_guideline)
        val lp = guideline.layoutParams as LayoutParams
        // guidePercent places the guideline as a fraction of the parent along its axis. For
        // example, a price of 80.0 against a rate of 100.0 gives 0.8, so our bar is four fifths as
        // long as theirs.
        lp.guidePercent = (pricePerNight / source.rate).toFloat()
        // Assigning layoutParams back is what makes the layout apply the new percent. Editing lp
        // in place does not request a new layout.
        guideline.layoutParams = lp
    }
}
