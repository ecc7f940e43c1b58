/*
 * Declares the v6 endpoints of the main API as a Retrofit interface, which RentaDexClient builds
 * on the API base URL with its shared OkHttp client and interceptors. Relative paths resolve
 * against that base URL, which setupApiRetrofit ends with "/". Most calls return RxJava Single or
 * Completable and run when subscribed, while listBookings returns a plain Call.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.Achievement;
import com.rentadex.android.prod.model.AchievementDetails;
import com.rentadex.android.prod.model.Bookings;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.TeamCreationBody;
import com.rentadex.android.prod.model.TeamEditBody;
import com.rentadex.android.prod.model.TeamProfile;
import com.rentadex.android.prod.model.booking.BookingConfirm;
import com.rentadex.android.prod.model.booking.ConfirmBookingBody;
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The v6 calls of the main API (RentaDexClient.v6Api).
 */
public interface RentaDexApiV6 {

    /**
     * Each map entry becomes one more query parameter beside num_nights, so the caller's map
     * decides the filters sent.
     */
    @GET("v6/inventory/validation")
    Single<RoomResponse> inventoryValidation(@Query("num_nights") int numNights, @QueryMap Map<String, String> parameters);

    @GET("v6/favorites")
    Single<RoomResponse> getFavorites(@Query("num_nights") int numNights, @QueryMap Map<String, String> parameters);

    /**
     * Same path as getFavorites; Gson parses that response into FavoritesList instead of
     * RoomResponse.
     */
    @GET("v6/favorites")
    Single<com.rentadex.android.prod.model.FavoritesList> getFavoritesList(@Query("num_nights") int numNights, @QueryMap Map<String, String> parameters);

    @GET("v6/achievements")
    Single<List<Achievement>> getAchievements();

    /**
     * Retrofit URL-encodes type before putting it into the path.
     */
    @GET("v6/achievements/{type}")
    Single<AchievementDetails> getAchievementDetails(@Path("type") String type);

    @POST("v6/team_profiles")
    Single<TeamProfile> createTeamProfile(@Body TeamCreationBody body);

    @PUT("v6/team_profiles/{id}")
    Single<TeamProfile> editTeamProfile(@Path("id") String teamId, @Body TeamEditBody body);

    /**
     * Completable keeps only success or failure and ignores any response body.
     */
    @DELETE("v6/team_profiles/{id}")
    Completable disableTeamProfile(@Path("id") String teamId);

    /**
     * The booking says how long its confirmation may take; that many seconds go in Custom-Timeout,
     * which TimeoutInterceptor turns into this call's timeouts.
     */
    @POST("v6/bookings/{id}/confirm")
    Single<BookingConfirm> confirmBookingSingle(@Header("Custom-Timeout") long timeoutSeconds,
                                                @Path("id") String bookingId,
                                                @Body ConfirmBookingBody body);

    /** The URL comes whole from the perks reward. */
    @POST
    Single<UnlockedPerksReward> unlockPerksReward(@Url String unlockUrl);

    /**
     * A Call does nothing until enqueued or executed, and one Call runs only once; clone it to
     * repeat.
     */
    @GET("v6/bookings")
    Call<Bookings> listBookings(@Query("page") int page);
}
