package androidx.fragment.app;

import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.ErrorLogger;

/**
 * The app's tracking-error outline: an analytics event that failed to send is logged as an
 * Analytics.AnalyticsException naming the event.
 */
public final class Fragment$$ExternalSyntheticOutline0 {

    public static void m(String event, Exception e) {
        ErrorLogger.error(new Analytics.AnalyticsException(event, e));
    }
}
