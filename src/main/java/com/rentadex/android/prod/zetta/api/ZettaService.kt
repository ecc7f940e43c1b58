package com.rentadex.android.prod.zetta.api

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call sends the fixed X-App-Name header plus Date and X-App-Authorization values that the
 * caller supplies. Completable means success or failure is reported but any response body is
 * ignored. unregisterPushToken needs the same androidId that was sent as "udid" when the token was
 * registered.
 */
interface ZettaService {

    /**
     * Register the device push token with backend.
     *
     * @param dateHeader Date header value
     * @param authHeader Authorization header value
     * @param pushTokenBody POST body with push token
     */
    @Headers("X-App-Name: RentaDex")
    @POST("v1/push_tokens")
    fun registerPushToken(
            @Header("Date") dateHeader: String,
            @Header("X-App-Authorization") authHeader: String,
            @Body pushTokenBody: RegisterPushBody
    ): Completable

    /**
     * Unregister the device push token from backend.
     *
     * @param dateHeader Date header value
     * @param authHeader Authorization header value
     * @param androidId Identifier string for unregister
     */
    @Headers("X-App-Name: RentaDex")
    @DELETE("v1/push_tokens/{udid}")
    fun unregisterPushToken(
            @Header("Date") dateHeader: String,
            @Header("X-App-Authorization") authHeader: String,
            @Path("udid") androidId: String
    ): Completable

    /**
     * Request a push from backend.
     *
     * @param dateHeader Date header value
     * @param authHeader Authorization header value
     * @param pushRequestBody Body of the request
     */
    @Headers("X-App-Name: RentaDex")
    @POST("v1/push_requests")
    fun sendPushNotification(
            @Header("Date") dateHeader: String,
            @Header("X-App-Authorization") authHeader: String,
            @Body pushRequestBody: RequestPushBody
    ): Completable

}
