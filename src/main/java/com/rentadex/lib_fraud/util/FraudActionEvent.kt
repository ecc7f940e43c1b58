/*
 * Human-readable action labels. FraudUtil.trackAction sends eventName to the Forter SDK as the
 * action description.
 */
package com.rentadex.lib_fraud.util

enum class FraudActionEvent(val eventName: String) {
    LAUNCH_REFERRAL("Launch Referral Share"),
    LAUNCH_SETTINGS("Launch Settings"),
    LAUNCH_TERMS_OF_USE("Launch Terms of Use"),
    LAUNCH_TRIPS_PANEL("Launch Trips Panel"),
    LIKE_HOTEL("Like Hotel on Hotel Details"),
    LIKE_HOTEL_LIST("Like Hotel on Hotel List"),
    REDEEM_PROMO("Launch Redeem a Code"),
    SHARE_HOTEL_DETAILS("Launch Share Hotel Details")
}
