/*
 * Declares a static validate hook that takes the API client, an event name and that event's own
 * parameter map.
 */
package com.rentadex.android.prod.metrics;

import com.rentadex.android.prod.api.RentaDexClient;

import java.util.Map;

public class AnalyticsValidator {

    public static void validate(RentaDexClient client, String eventName, Map<String, Object> eventInfoSpecific) {

    }
}
