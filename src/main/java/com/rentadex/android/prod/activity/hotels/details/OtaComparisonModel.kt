/*
 * An Epoxy model for a chart row that compares a nightly price with the rate of a comparison
 * source. bind fills in the source's name, both prices formatted in the given currency, the
 * last-checked text and an optional discount description. It then moves a guideline so the price
 * bar reflects the ratio of the two prices.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.OtaComparisonSource
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.Utilities

@EpoxyModelClass(layout = R.layout.ota_comparison_chart)
public abstract class OtaComparisonModel : EpoxyModel<OtaComparison>() {

    @EpoxyAttribute
    public lateinit var otaComparisonSource: OtaComparisonSource

    @EpoxyAttribute
    public var pricePerNight: Double = 0.0

    /**
     * Used to format both prices, so the two amounts always appear in the same currency.
     */
    @EpoxyAttribute
    public lateinit var currencyCode: String

    override fun bind(comparison: OtaComparison) {
        val source: OtaComparisonSource = otaComparisonSource
        val htPrice: Double = pricePerNight
        val currencyCode: String = this.currencyCode
        // A view is filled on every bind, so a recycled view shows the values of the model it is
        // bound to.
        comparison.prepared = true
        val label: TextView = comparison.findViewById(R.id.ota_comparison_chart_ota_comparison_label)
        label.setText(source.name)
        val priceHT: TextView = comparison.findViewById(R.id.ota_comparison_chart_ht_price)
        val stringFormatUtils = StringFormatUtils.Companion
        val context = comparison.getContext()

        priceHT.setText(
                stringFormatUtils.formatPrice(
                        htPrice,
                        context,
                        currencyCode
                )
        )
        val priceOTA: TextView = comparison.findViewById(R.id.ota_comparison_chart_ota_price)
        val price: Double = source.rate
        val context2 = comparison.getContext()
        priceOTA.setText(
                stringFormatUtils.formatPrice(
                        price,
                        context2,
                        currencyCode
                )
        )
        val title: TextView = comparison.findViewById(R.id.ota_comparison_chart_footer)
        title.setText(source.lastChecked)
        // Both branches set the visibility, so a recycled view never keeps GONE from an earlier
        // bind when a description is present.
        if (Utilities.isEmpty(source.discountDescription)) {
            val discountDescription: TextView =
                    comparison.findViewById(R.id.ota_comparison_chart_discount_description)
            discountDescription.setVisibility(View.GONE)
        } else {
            val discountDescription2: TextView =
                    comparison.findViewById(R.id.ota_comparison_chart_discount_description)
            discountDescription2.setText(source.discountDescription)
            discountDescription2.setVisibility(View.VISIBLE)
        }

        // The guideline sits at the fraction pricePerNight / rate. For example, 150.0 against
        // 200.0 gives 0.75, which places it at 75% of the chart.
        val chartPct: Double = htPrice / source.rate
        val htPriceBarGuideline: Guideline =
                comparison.findViewById(R.id.ota_comparison_chart_ht_price_bar_guideline)
        val lp: ConstraintLayout.LayoutParams =
                htPriceBarGuideline.layoutParams as ConstraintLayout.LayoutParams
        lp.guidePercent = chartPct.toFloat()
        // The changed params are set back on the guideline so that the layout picks up the new
        // percent.
        htPriceBarGuideline.setLayoutParams(lp)
    }
}
