/*
 * Fetches this device's market watches from the server, using the device push notification id as
 * the key, and stores them in the application session when the call succeeds. Nothing is returned
 * to the caller.
 */
package com.rentadex.android.prod.util;

import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.MarketWatch;

public class MarketWatchUtils {
    public static void getMarketWatches(final RentaDexApplication rentaDexApplication) {
        final Session session = rentaDexApplication.getSession();
        // The device push id is sent as the lookup key for this device's watches.
        String kahunaToken = Analytics.getDevicePushNotificationId();
        RentaDexClient.getInstance(session)
                          .getMarketWatches(kahunaToken, new OperationCallback<MarketWatch[]>() {
                              @Override
                              public void onCallCompleted(MarketWatch[] watches) {
                                  session.setMarketWatches(watches);
                              }

                              // Errors are ignored, so a failed fetch leaves whatever watches the
                              // session already held.
                              @Override
                              public void onErrorOccurred(RentaDexException error) {

                              }
                          });
    }
}
