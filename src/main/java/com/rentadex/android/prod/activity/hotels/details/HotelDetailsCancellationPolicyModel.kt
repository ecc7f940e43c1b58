/*
 * Binds a cancellation policy row. On the first bind of a given view it fills the title, and the
 * policy text with its placeholders replaced using the policy, time zone, currency code and two
 * format strings. On every bind it sets the row's click listener.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.rentadex.android.prod.R
import com.rentadex.android.prod.cancellation.utils.CancellationFormattingUtils
import com.rentadex.android.prod.model.Cancellation
import com.rentadex.android.prod.model.CancellationPolicyDescription

abstract class HotelDetailsCancellationPolicyModel : EpoxyModel<HotelDetailsCancellationPolicyView>() {

    lateinit var cancellationPolicyDescription: CancellationPolicyDescription

    lateinit var cancellationPolicy: Cancellation.Policy

    lateinit var currencyIsoCode: String

    lateinit var localTimeZone: String

    lateinit var cancellationDetailsClickListener: View.OnClickListener

    override fun bind(view: HotelDetailsCancellationPolicyView) {
        // Reading a lateinit property before it is set throws, so all of these must be assigned
        // before bind.
        val policyDescription = cancellationPolicyDescription
        val policy = cancellationPolicy
        val isoCode = currencyIsoCode
        val timeZone = localTimeZone
        with(view) {
            // isPrepared lives on the view, so once a view is filled, later binds to it leave the
            // title and text as they are and only replace the listener.
            if (!isPrepared) {
                isPrepared = true
                cancellationTitle.text = policyDescription.title
                val cancellationPolicyText = CancellationFormattingUtils.replaceCancellationPolicyPlaceholders(
                    text = policyDescription.text,
                    dateAndTimeFormat = context.getString(R.string.cancel_reservation_in_between_day_and_time_at_format),
                    currencyFormat = context.getString(R.string.price_with_symbol),
                    policy = policy,
                    timeZone = timeZone,
                    currency = isoCode
                )
                cancellationText.text = cancellationPolicyText
            }
            setOnClickListener(cancellationDetailsClickListener)
        }
    }
}
