/*
 * Maps app action kinds one to one onto the Forter TrackType values of the same name.
 */
package com.rentadex.lib_fraud.util

import com.forter.mobile.fortersdk.models.TrackType

enum class FraudActionType(val trackType: TrackType) {
    ACCEPTED_PROMOTION(TrackType.ACCEPTED_PROMOTION),
    OTHER(TrackType.OTHER),
    REFERRER(TrackType.REFERRER),
    SHARE(TrackType.SHARE),
    TAP(TrackType.TAP)
}
