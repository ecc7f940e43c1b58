/*
 * Retrofit declaration that posts a parameter map to event/{event}, with the event name filling
 * the path, and reads back an EventValidation.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.v2.EventValidation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AnalyticsValidationApi {
    @POST("event/{event}")
    Call<EventValidation> validateEvent(@Path("event") String event, @Body Map<String, Object> params);
}
