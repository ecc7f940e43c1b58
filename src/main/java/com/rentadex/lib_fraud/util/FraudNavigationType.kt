/*
 * Maps app navigation kinds onto Forter NavigationType. PAYMENT_INFO maps to CHECKOUT, and the
 * rest map to values of the same name.
 */
package com.rentadex.lib_fraud.util

import com.forter.mobile.fortersdk.models.NavigationType

enum class FraudNavigationType(val navigationType: NavigationType) {
    ACCOUNT(NavigationType.ACCOUNT),
    APP(NavigationType.APP),
    HELP(NavigationType.HELP),
    PAYMENT_INFO(NavigationType.CHECKOUT)
}
