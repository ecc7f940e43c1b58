package com.rentadex.lib_payments.utilities

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import java.util.Locale

/**
 * Tokenizes a credit card with Braintree; the nonce or the error goes to [listener]. Observes the
 * activity's lifecycle so no result reaches a listener after the activity is destroyed.
 */
class CreditCardPaymentUtil(activity: FragmentActivity) : LifecycleObserver {

    private val cardClient = CardClient(braintreeClient(activity))

    var listener: PaymentListener? = null

    /**
     * Expiration month and year are sent only when known (-1 means not entered); the postal code
     * is sent only for cards from the United States.
     */
    fun addCreditCard(
        expirationMonth: Int,
        expirationYear: Int,
        cardNumber: String?,
        securityCode: String?,
        postalCode: String?,
        isUnitedStates: Boolean
    ) {
        val card = Card().apply {
            number = cardNumber
            cvv = securityCode
            if (expirationMonth != -1) this.expirationMonth = String.format(Locale.US, "%02d", expirationMonth)
            if (expirationYear != -1) this.expirationYear = expirationYear.toString()
            if (isUnitedStates) this.postalCode = postalCode
            shouldValidate = false
        }
        cardClient.tokenize(card) { cardNonce, error ->
            val listener = listener ?: return@tokenize
            if (cardNonce != null) {
                listener.onPaymentMethodNonce(PaymentNonce(cardNonce))
            } else {
                listener.onPaymentError(HTException(error ?: IllegalStateException("Card tokenization returned no nonce")))
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        listener = null
    }
}
