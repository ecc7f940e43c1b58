/*
 * Sends analytics requests to a logging server through the app's Retrofit client and keeps one
 * static row counter (sCount) that is shared by every caller in the process. createNewSpreadsheet
 * returns as soon as its request is queued, and resetCount puts the shared row back to zero.
 */
package com.rentadex.android.prod.metrics;

import android.content.Context;

import com.rentadex.android.prod.activity.preferences.LoggingVoidOperationCallback;
import com.rentadex.android.prod.api.AnalyticsLoggingApi;
import com.rentadex.android.prod.api.DefaultCallback;
import com.rentadex.android.prod.api.RentaDexClient;

import java.util.Map;
import java.util.TimeZone;

public class AnalyticsLogger {

    /** The spreadsheet row the next event goes to (AnalyticsLoggingApi.LogEventBody.row). */
    private static int sCount;
    
    /** Opens a new spreadsheet for the token (linkName) on the logging server. */
    public static void createNewSpreadsheet (Context context, RentaDexClient client, String linkName) {
        // The request carries the link name, the platform header from the session's runtime
        // information, and the device's default time zone ID. enqueue runs it asynchronously, and
        // its outcome goes to a DefaultCallback that wraps a LoggingVoidOperationCallback.
        client.apiRetrofit.create(AnalyticsLoggingApi.class).createNewSpreadSheet(linkName,
                client.session.runtimeInformation.getAppPlatformHeader(), TimeZone.getDefault().getID())
            .enqueue(new DefaultCallback<>(client, new LoggingVoidOperationCallback()));
    }

    public static void logEvent (Context context, RentaDexClient client, String linkName, String eventName, Map<String, Object> eventInfoSpecific, Map<String, Object> commonParamsToAdd) {

    }
    
    /**
     * sCount is static, so this resets the row for every caller, not for one link name.
     */
    public static void resetCount() {
        sCount = 0;
    }
}
