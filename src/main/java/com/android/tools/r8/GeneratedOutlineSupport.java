package com.android.tools.r8;

import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ErrorLogger;

/**
 * The app's tracking-error outline: an analytics event that failed to send is logged as an
 * Analytics.AnalyticsException naming the event.
 */
public final class GeneratedOutlineSupport {

    public static void outline34(String event, Exception e) {
        ErrorLogger.error(new Analytics.AnalyticsException(event, e));
    }
}
