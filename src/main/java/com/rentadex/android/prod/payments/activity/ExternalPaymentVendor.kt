/*
 * Module-internal enum with a single constant, PAYPAL.
 */
package com.rentadex.android.prod.payments.activity

internal enum class ExternalPaymentVendor {
  PAYPAL
}
