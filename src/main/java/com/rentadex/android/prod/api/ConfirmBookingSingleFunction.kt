/*
 * Builds the confirm-booking request once fraud data has been collected. The FraudResponse emitted
 * upstream supplies the fraud field, and the booking, promo code, payment and location values
 * captured in the constructor fill the rest before the v6 API call.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.booking.ConfirmBookingBody
import com.rentadex.lib_fraud.model.FraudResponse

import io.reactivex.Single

class ConfirmBookingSingleFunction(private val client: RentaDexClient, private val booking: Booking, private val promoCodes: List<String>, private val paymentNonce: String?, private val useCredits: Int, private val paymentType: String?, private val latitude: Double?, private val longitude: Double?, private val buttonReferralId: String?) : Function1<FraudResponse, Single<*>> {

    override fun invoke(fraudResponse: FraudResponse): Single<*> {
        val api = this.client.v6Api
        val drs = this.booking.confirmationTimeToWait
        val bookingId = this.booking.id
        val confirmBookingBody = ConfirmBookingBody(
                if (this.promoCodes.isEmpty()) {
                    null
                } else {
                    this.promoCodes.toTypedArray()
                },
                fraudResponse.response,
                this.paymentNonce,
                java.lang.Integer.toString(this.useCredits),
                this.paymentType,
                this.latitude,
                this.longitude,
                this.buttonReferralId
        )
        return api.confirmBookingSingle(drs, bookingId, confirmBookingBody)
    }
}
