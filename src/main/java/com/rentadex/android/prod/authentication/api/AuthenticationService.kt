/*
 * Declares the Retrofit HTTP calls used to sign customers in or up, each returning an RxJava
 * Single that emits the parsed response. Several flows come as a v4 and a v5 pair on the same
 * route. signUpWithoutRecaptcha, signUpAsGuestWithoutRecaptcha and signInWithSso all post to the
 * v4 signup path and differ only in body type. sendMagicLink has no fixed path, and its full URL
 * is passed in at call time.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.api.Retry
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.MagicLinkLookup
import com.rentadex.android.prod.model.SendMagicLinkResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthenticationService {
    //region signInWithout/Recaptcha
    @POST("v4/customers/signin")
    fun signInWithoutRecaptcha(@Header("Authorization") authorization: String?): Single<Customer>

    /**
     * Same Authorization header as the v4 call, plus reCAPTCHA fields sent as the JSON body.
     */
    @POST("v5/customers/signin")
    fun signIn(
        @Header("Authorization") authorization: String?,
        @Body tokenRecaptchaBody: TokenRecaptchaBody
    ): Single<Customer>
    //endregion

    //region signUpWithout/Recaptcha
    @POST("v4/customers/signup")
    fun signUpWithoutRecaptcha(@Body accountBody: AccountBody?): Single<Customer>

    @POST("v5/customers/signup")
    fun signUp(@Body accountBody: AccountBody?): Single<Customer>
    //endregion

    //region signUpAsGuest/signUpAsGuestWithoutRecaptcha
    @POST("v4/customers/signup")
    fun signUpAsGuestWithoutRecaptcha(@Body guestAccountBody: GuestAccountBody?): Single<Customer>

    /**
     * Shares the v5 signup path with signUp, and the body type tells the two apart.
     */
    @POST("v5/customers/signup")
    fun signUpAsGuest(@Body guestAccountBody: GuestAccountBody?): Single<Customer>
    //endregion

    //region signInWith/Sso/lookForMagicLink/signInWithShortToken
    @POST("v4/customers/signup")
    fun signInWithSso(@Body ssoAccountBody: SsoAccountBody?): Single<Customer>

    /**
     * Answers with a MagicLinkLookup rather than a Customer.
     */
    @POST("v5/customers/get_link")
    fun lookForMagicLink(@Body body: MagicLinkBody): Single<MagicLinkLookup>

    /**
     * This is the only call carrying the Retry annotation, and Retrofit leaves out the short_token
     * query parameter when token is null.
     */
    @Retry
    @GET("v3/customers/by_short_token")
    fun signInWithShortToken(@Query("short_token") token: String?): Single<Customer>

    /**
     * Asks for a magic-link e-mail at the request URL the server handed out with the sign-in error.
     */
    @POST
    fun sendMagicLink(@Url magicLinkUrl: String): Single<SendMagicLinkResponse>
    //endregion
}
