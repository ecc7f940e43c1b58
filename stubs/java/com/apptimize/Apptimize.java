// Stand-in for com.apptimize.Apptimize, the Apptimize experiment/analytics SDK (private, not
// served). It records the events the app tracks; user attributes, the pilot targeting id and forced
// variants have no experiment data to act on here, so they are dropped; feature flags are off and the
// device is enrolled in no test.
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Apptimize {
    private static final List<String> trackedEvents = new ArrayList<>();

    private Apptimize() {
    }

    public static void track(String eventName) {
        synchronized (trackedEvents) {
            trackedEvents.add(eventName);
        }
    }

    /** The events tracked so far, oldest first. */
    public static List<String> getTrackedEvents() {
        synchronized (trackedEvents) {
            return new ArrayList<>(trackedEvents);
        }
    }

    public static boolean isFeatureFlagOn(String featureFlagName) {
        return false;
    }

    public static void forceVariant(long variantId) {
    }

    public static void clearAllForcedVariants() {
    }

    /** Tests this device is enrolled in, by test name: none without experiment data. */
    public static Map<String, ApptimizeTestInfo> getTestInfo(ApptimizeOptions options) {
        return Collections.emptyMap();
    }

    public static void setUserAttribute(String attributeName, String attributeValue) {
    }

    public static void setPilotTargetingId(String targetingId) {
    }
}
