// Stand-in for com.apptimize.Apptimize, the Apptimize experiment/analytics SDK (private, not
// served). It records what the app gives it (tracked events, user attributes, the pilot targeting
// id, forced variants); with no experiment data on this device, feature flags are off and the
// device is enrolled in no test.
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Apptimize {
    private static final List<String> trackedEvents = new ArrayList<>();
    private static final Map<String, String> userAttributes = new HashMap<>();
    private static final Set<Long> forcedVariants = new LinkedHashSet<>();
    private static String pilotTargetingId;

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

    public static synchronized void forceVariant(long variantId) {
        forcedVariants.add(variantId);
    }

    public static synchronized void clearAllForcedVariants() {
        forcedVariants.clear();
    }

    /** Tests this device is enrolled in, by test name: none without experiment data. */
    public static Map<String, ApptimizeTestInfo> getTestInfo(ApptimizeOptions options) {
        return Collections.emptyMap();
    }

    public static synchronized void setUserAttribute(String attributeName, String attributeValue) {
        userAttributes.put(attributeName, attributeValue);
    }

    public static synchronized void setPilotTargetingId(String targetingId) {
        pilotTargetingId = targetingId;
    }
}
