/*
 * Forwards action and navigation events to the Forter SDK instance, unwrapping each enum into its
 * SDK type and its label.
 */
package com.rentadex.lib_fraud.util

import com.forter.mobile.fortersdk.ForterSDK
import com.rentadex.lib_floodgate.util.FeatureFlag

object FraudUtil {
    fun trackAction(type: FraudActionType, event: FraudActionEvent) {
        // When the FORTER_ENABLED flag is off, the call returns before touching the SDK.
        if (FeatureFlag.FORTER_ENABLED.isFeatureFlagOff()) return
        ForterSDK.getInstance().trackAction(type.trackType, event.eventName)
    }

    fun trackNavigation(type: FraudNavigationType, event: FraudNavigationEvent) {
        if (FeatureFlag.FORTER_ENABLED.isFeatureFlagOff()) return
        ForterSDK.getInstance().trackNavigation(type.navigationType, event.eventName)
    }
}
