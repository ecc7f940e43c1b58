/*
 * Declares the push service's Retrofit endpoints: registering this device's push token, removing
 * it by device id, and asking the service to send a push. Every method sends the same fixed
 * X-App-Name header beside the caller's Date and authorization values. None of them reads a
 * response body.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.zetta.RegisterPushBody;
import com.rentadex.android.prod.model.zetta.RequestPushBody;

import io.reactivex.Completable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The push service (host RuntimeInformation.mZettaUrl), with the paths and headers of
 * zetta/api/ZettaService. Date and X-App-Authorization come from the caller
 * (RentaDexClient.createZettaAuthorization).
 */
public interface ZettaApi {

    /**
     * With Call<Void>, the caller chooses whether to enqueue or execute the request, and only the
     * status is seen.
     */
    @Headers("X-App-Name: RentaDex")
    @POST("v1/push_tokens")
    Call<Void> registerPushToken(@Header("Date") String dateHeader,
                                 @Header("X-App-Authorization") String authHeader,
                                 @Body RegisterPushBody pushTokenBody);

    /** The same request for the token registration chain of ZettaRepo. */
    @Headers("X-App-Name: RentaDex")
    @POST("v1/push_tokens")
    Completable registerPushTokenCompletable(@Header("Date") String dateHeader,
                                             @Header("X-App-Authorization") String authHeader,
                                             @Body RegisterPushBody pushTokenBody);

    /**
     * The device id fills the {udid} segment, so an androidId of abc123 becomes
     * v1/push_tokens/abc123. Retrofit URL-encodes the value.
     */
    @Headers("X-App-Name: RentaDex")
    @DELETE("v1/push_tokens/{udid}")
    Call<Void> unregisterPushToken(@Header("Date") String dateHeader,
                                   @Header("X-App-Authorization") String authHeader,
                                   @Path("udid") String androidId);

    /**
     * Posts a push request body to the service, with the same headers as the token calls.
     */
    @Headers("X-App-Name: RentaDex")
    @POST("v1/push_requests")
    Call<Void> sendPushNotification(@Header("Date") String dateHeader,
                                    @Header("X-App-Authorization") String authHeader,
                                    @Body RequestPushBody pushRequestBody);
}
