/*
 * Wraps a Braintree payment method nonce so it can pass through a Parcel, and maps its concrete
 * nonce class to an integer type code. Only the wrapped nonce is parceled; type and nonce are
 * derived from it on each read.
 */
package com.rentadex.lib_payments.model

import android.os.Parcel
import android.os.Parcelable
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PaymentMethodNonce

data class PaymentNonce (val paymentMethodNonce: PaymentMethodNonce): Parcelable {

    /**
     * A CardNonce yields OTHER (1); a nonce of any unlisted class yields UNKNOWN (4).
     */
    val type: Int get() = when(paymentMethodNonce) {
        is CardNonce -> OTHER
        is GooglePayCardNonce -> GOOGLE_PAY
        is PayPalAccountNonce -> PAY_PAL
        else -> UNKNOWN
    }

    val nonce: String get() = paymentMethodNonce.string

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this entry back using this class's class loader.
        parcel.writeParcelable(paymentMethodNonce, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The values type returns, under the names the payment screens use.
     */
    object Type {
        /**
         * Card payments report as OTHER, so CREDIT_CARD equals 1.
         */
        const val CREDIT_CARD = OTHER
        const val GOOGLE_PAY = com.rentadex.lib_payments.model.GOOGLE_PAY
        const val PAYPAL = PAY_PAL
    }

    companion object CREATOR : Parcelable.Creator<PaymentNonce> {
        override fun createFromParcel(parcel: Parcel): PaymentNonce {
            // The non-null assertion throws if the parcel holds a null entry.
            return PaymentNonce(parcel.readParcelable<PaymentMethodNonce>(PaymentNonce::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<PaymentNonce?> {
            return arrayOfNulls(size)
        }
    }
}

const val UNKNOWN = 4
const val OTHER = 1
const val GOOGLE_PAY = 2
const val PAY_PAL = 3
