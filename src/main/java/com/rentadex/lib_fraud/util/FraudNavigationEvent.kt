/*
 * Screen names that FraudUtil.trackNavigation passes as the navigation label, alongside a
 * FraudNavigationType.
 */
package com.rentadex.lib_fraud.util

enum class FraudNavigationEvent(val eventName: String) {
    ACCOUNT("Account Page"),
    BIZ_BOOKERS("Business Profile Page"),
    BOOKINGS("Bookings Page"),
    CARD_SCAN("Credit Card Scan Page"),
    FAQ("FAQ Page"),
    FAVORITES("Favorites Page"),
    INVITE("Invite Page"),
    INVITE_FRIENDS("Invite Friends"),
    SUPPORT("Support Page")
}
