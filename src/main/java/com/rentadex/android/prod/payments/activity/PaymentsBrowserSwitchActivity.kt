/*
 * Transparent activity that runs a PayPal checkout through PayPalPaymentUtil and hands the outcome
 * back to its caller as an activity result. onCreate reads the requested vendor, starts the PayPal
 * flow for PAYPAL, and otherwise finishes at once without animation. When a new intent arrives, it
 * replaces the stored one and the util is asked to deliver its result. That result comes back
 * through the listener callbacks, which set the result code and extras and then finish.
 */
package com.rentadex.android.prod.payments.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.PayPalPaymentListener
import com.rentadex.lib_payments.utilities.PayPalPaymentUtil

class PaymentsBrowserSwitchActivity : TransparentRentaDexActivity(), PayPalPaymentListener {

    lateinit var payPalPaymentUtil: PayPalPaymentUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        payPalPaymentUtil = PayPalPaymentUtil(this).apply {
            listener = this@PaymentsBrowserSwitchActivity
        }

        if (intent.hasExtra("PAYMENT_VENDOR_KEY")) {
            // API 33 added the type-checked getSerializableExtra overload; older releases use the
            // untyped call followed by the cast.
            val serializedVendor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PAYMENT_VENDOR_KEY", ExternalPaymentVendor::class.java)
            } else {
                intent.getSerializableExtra("PAYMENT_VENDOR_KEY")
            } as ExternalPaymentVendor?

            if (serializedVendor != null) {
                when (serializedVendor) {
                    ExternalPaymentVendor.PAYPAL -> {
                        payPalPaymentUtil.launchPayPalFlow()
                        // Returning keeps the activity open while the PayPal flow runs; any other
                        // vendor, or a null one, falls through to finish.
                        return
                    }
                    else -> {}
                }
            }
            finish()
            overridePendingTransition(0, 0)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this new intent from here on; without it, getIntent
        // would still return the launching one.
        setIntent(intent)
        payPalPaymentUtil.attemptSendingPayPalResultToCallback()
    }

    override fun onPayPalCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onPaymentMethodNonce(paymentNonce: PaymentNonce) {
        val resultIntent = Intent()
        resultIntent.putExtra("PAYMENT_NONCE_KEY", paymentNonce)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
        // Show no transition animation when finishing
        overridePendingTransition(0, 0)
    }

    override fun onPaymentError(error: HTException?) {
        val resultIntent = Intent()
        resultIntent.putExtra("PAYMENT_ERROR_KEY", error as Parcelable?)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }
}
