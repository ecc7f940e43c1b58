/*
 * Retrofit declarations for an analytics logging service: posting an event, requesting a new
 * spreadsheet, and disconnecting. Every call sends an Authorization header, and the first two also
 * send platform and time-zone headers. LogEventBody is the request body for the event post and
 * carries the event name, three parameter maps and a row number.
 */
package com.rentadex.android.prod.api;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AnalyticsLoggingApi {
    @POST("log")
    Call<Void> logEvent(@Header("Authorization") String authHeader, @Header("X-App-Platform") String platformHeader,
                        @Header("X-App-Time-Zone") String timeZoneHeader, @Body LogEventBody logEventBody);

    @GET("new")
    Call<Void> createNewSpreadSheet(@Header("Authorization") String authHeader, @Header("X-App-Platform") String platformHeader,
                                    @Header("X-App-Time-Zone") String timeZoneHeader);

    @GET("logout")
    Call<Void> disconnectAnalyticsLogging(@Header("Authorization") String authHeader);

    class LogEventBody {
        String event;
        Map<String, Object> params;
        Map<String, Object> eventSpecificParams;
        Map<String, Object> commonParams;
        int row;

        public LogEventBody(String event, Map<String, Object> params, Map<String, Object> eventSpecificParams,
                            Map<String, Object> commonParams, int row) {
            this.event = event;
            // A null map becomes an empty map, so all three map fields are non-null after
            // construction. The event name and row are stored exactly as given.
            this.params = params != null ? params : Collections.<String, Object>emptyMap();
            this.eventSpecificParams = eventSpecificParams != null ? eventSpecificParams : Collections.<String, Object>emptyMap();
            this.commonParams = commonParams != null ? commonParams : Collections.<String, Object>emptyMap();
            this.row = row;
        }
    }
}
