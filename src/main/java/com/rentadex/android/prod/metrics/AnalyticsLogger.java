package com.rentadex.android.prod.metrics;

import android.content.Context;

import com.rentadex.android.prod.api.RentaDexClient;

import java.util.Map;

/**
 * Static helpers only; callers need no instance, just the context, client and link name.
 */
public class AnalyticsLogger {
    
    public static void createNewSpreadsheet (Context context, RentaDexClient client, String linkName) {

    }

    public static void logEvent (Context context, RentaDexClient client, String linkName, String eventName, Map<String, Object> eventInfoSpecific, Map<String, Object> commonParamsToAdd) {

    }
    
    public static void resetCount() {

    }
}
