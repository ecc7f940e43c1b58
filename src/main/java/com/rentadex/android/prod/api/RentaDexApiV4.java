/*
 * Declares the v4 endpoints as Retrofit methods, with paths relative to the client's base URL.
 * Many endpoints appear twice, once returning a Call for enqueue or execute and once returning an
 * RxJava Single; the delete of a guest returns a Completable, since its body is not read. The
 * boxed query parameters (Double, Boolean, String) are left out of the request when null.
 * Responses of Call methods pass through DefaultCallback or any other Retrofit Callback; the Rx
 * forms need an RxJava call adapter on the Retrofit instance.
 */
package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.FeaturedDealRatingBody;
import com.rentadex.android.prod.model.FeaturedDealRatingResponse;
import com.rentadex.android.prod.model.Guest;
import com.rentadex.android.prod.model.HotelProfile;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.Referral;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.Trip;
import com.rentadex.android.prod.model.account.UpdateAccountBody;
import com.rentadex.android.prod.model.CancellationResponse;
import com.rentadex.android.prod.model.RentaDexResponse;
import com.rentadex.android.prod.model.booking.BookingReviewBody;
import com.rentadex.android.prod.model.booking.RoomHoldBody;
import com.rentadex.android.prod.model.receipt.ResendReceiptBody;
import com.rentadex.android.prod.model.receipt.SendExpensifyReceiptBody;
import com.rentadex.android.prod.model.deals.CalendarDeals;
import com.rentadex.android.prod.model.deals.CalendarDealsRequest;
import com.rentadex.android.prod.model.favorites.HotelSearchResponse;
import com.rentadex.android.prod.model.guest.GuestBody;
import com.rentadex.android.prod.model.perks.PerksStatus;
import com.rentadex.android.prod.model.v2.PromoCode;
import com.rentadex.android.prod.search.activity.model.search_results.SearchResults;
import com.rentadex.android.prod.search.activity.model.suggestions.SearchSuggestions;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The v4 calls of the main API (RentaDexClient.v4Api).
 */
public interface RentaDexApiV4 {

    /** The keys of the query map are those InventoryParameters builds. */
    @GET("v4/inventory")
    Call<RoomResponse> getInventory(@Query("num_nights") int numNights, @QueryMap Map<String, String> parameters);

    /**
     * The Single twin of getInventory, with the same num_nights and query map.
     */
    @GET("v4/inventory")
    Single<RoomResponse> getInventorySingle(@Query("num_nights") int numNights, @QueryMap Map<String, String> parameters);

    /**
     * A Call for one customer by id; getCustomerSingle below is the same request as a Single.
     */
    @GET("v4/customers/{id}")
    Call<Customer> getCustomer(@Path("id") String id);

    @GET("v4/customers/{id}")
    Single<Customer> getCustomerSingle(@Path("id") String id);

    @PUT("v4/customers/me")
    Call<Customer> updateCustomer(@Body UpdateAccountBody body);

    /**
     * The same PUT as updateCustomer, but with a map body that the converter writes as nested JSON
     * objects.
     */
    @PUT("v4/customers/me")
    Single<Customer> updateActiveTeamProfile(@Body Map<String, Map<String, String>> body);

    /**
     * Guests are listed, created and updated through Single methods; the delete uses a
     * Completable.
     */
    @GET("v4/guests")
    Single<List<Guest>> getGuests();

    @POST("v4/guests")
    Single<Guest> createGuest(@Body GuestBody body);

    @PUT("v4/guests/{id}")
    Single<Guest> updateGuest(@Path("id") String id, @Body GuestBody body);

    /**
     * The Completable completes on a 2xx status and ignores any body.
     */
    @DELETE("v4/guests/{id}")
    Completable deleteGuest(@Path("id") String id);

    @GET("v4/perks/status")
    Call<PerksStatus> getPerksStatus();

    @GET("v4/perks/status")
    Single<PerksStatus> getPerksStatusSingle();

    @GET("v4/trips")
    Call<List<Trip>> getTrips();

    @GET("v4/trips")
    Single<List<Trip>> getTripsSingle();

    /**
     * Creating, updating and deleting a trip each answer the whole trip list, not just the trip
     * that changed.
     */
    @POST("v4/trips")
    Call<List<Trip>> createTrip(@Body TripRequestBody body);

    @PUT("v4/trips/{id}")
    Call<List<Trip>> updateTrip(@Path("id") String id, @Body TripRequestBody body);

    @DELETE("v4/trips/{id}")
    Call<List<Trip>> deleteTrip(@Path("id") String id);

    /**
     * The same list as getPromoCodesSingle, decoded into an array instead of a List.
     */
    @GET("v4/promo_codes")
    Call<PromoCode[]> getPromoCodes();

    @GET("v4/promo_codes")
    Single<List<PromoCode>> getPromoCodesSingle();

    /** Body: {"code": "..."}. */
    @POST("v4/promo_codes")
    Call<PromoCode[]> redeemPromoCode(@Body Map<String, String> body);

    /**
     * The id is an int path segment, unlike the String ids used elsewhere.
     */
    @POST("v4/promo_codes/{id}/deactivate")
    Call<PromoCode[]> deactivateCoupon(@Path("id") int id);

    /**
     * All the ids go in one query value, which the caller joins.
     */
    @GET("v4/hotel_stats")
    Single<List<HotelStats>> hotelStats(@Query("hotel_ids") String hotelIds);

    /**
     * The boolean query is sent as "true" or "false".
     */
    @GET("v4/hotels/{hotel_id}/profile")
    Single<HotelProfile> getHotelProfile(@Path("hotel_id") String hotelId,
                                         @Query("num_nights") int numNights,
                                         @Query("start_date") String startDate,
                                         @Query("updated_details") boolean updatedDetails);

    /**
     * The Call twin leaves out updated_details, so that parameter is not sent at all.
     */
    @GET("v4/hotels/{hotel_id}/profile")
    Call<HotelProfile> getHotelProfileCall(@Path("hotel_id") String hotelId,
                                           @Query("num_nights") int numNights,
                                           @Query("start_date") String startDate);

    /**
     * Bookings come one page at a time, chosen by the page number.
     */
    @GET("v4/bookings")
    Call<List<Booking>> getBookings(@Query("page") int page);

    @GET("v4/bookings/{id}")
    Call<Booking> getBooking(@Path("id") String id);

    @POST("v4/bookings/{id}/review")
    Call<RentaDexResponse> submitReview(@Path("id") String bookingId, @Body BookingReviewBody body);

    @POST("v4/bookings/{id}/receipt")
    Call<RentaDexResponse> resendReceipt(@Path("id") String bookingId, @Body ResendReceiptBody body);

    @POST("v4/bookings/{id}/expensify")
    Call<RentaDexResponse> sendExpensifyReceipt(@Path("id") String bookingId, @Body SendExpensifyReceiptBody body);

    /**
     * The same cancel endpoint as requestBookingCancellation, but with no body.
     */
    @POST("v4/bookings/{id}/cancel")
    Single<CancellationResponse> cancelBooking(@Path("id") String bookingId);

    /** The same cancellation, with the reason and comments the customer gave (support's cancellation flow). */
    @POST("v4/bookings/{id}/cancel")
    Call<CancellationResponse> requestBookingCancellation(@Path("id") String bookingId, @Body Map<String, String> body);

    /** Places a hold on a room: the booking it answers is not yet confirmed. */
    @POST("v4/bookings")
    Single<Booking> placeHold(@Body RoomHoldBody body);

    /**
     * Both invitation methods hit the same endpoint; only the return style differs.
     */
    @GET("v4/referrals/invitation")
    Single<Referral> getReferralInvitation();

    @GET("v4/referrals/invitation")
    Call<Referral> getReferralInvitationCall();

    /**
     * A POST is used, so the request travels as a JSON body rather than as query parameters.
     */
    @POST("v4/calendar_deals")
    Single<CalendarDeals> getCalendarDeals(@Body CalendarDealsRequest request);

    @GET("v4/hotels/search")
    Call<HotelSearchResponse> getHotelSearchResults(@Query("query") String query);

    @GET("v4/search/autocomplete")
    Single<SearchResults> searchAutoComplete(@Query("query") String query);

    /**
     * A null argument, including the Boolean flag, is left out of the query.
     */
    @GET("v4/search/local_getaways")
    Single<SearchSuggestions> getLocalGetaways(@Query("latitude") Double latitude,
                                               @Query("longitude") Double longitude,
                                               @Query("market_id") String marketId,
                                               @Query("type") String type,
                                               @Query("use_users_location_recently") Boolean useUsersLocationRecently);

    @POST("v4/featured_deals/rating")
    Single<FeaturedDealRatingResponse> rateFeaturedDeal(@Body FeaturedDealRatingBody body);

    /**
     * Answers the unlocked room.
     */
    @POST("v4/featured_deals/{room_id}/unlock")
    Single<Room> unlockFeaturedDeal(@Path("room_id") String roomId);

    // Phone verification (PhoneVerifyPresenter): a code is texted to the number, then confirmed.
    @POST("v4/customers/me/phone_verification")
    Call<Void> requestPhoneVerification(@Body com.rentadex.android.prod.model.phone_verification.PhoneNumberRequestBody body);

    /**
     * The confirm step answers the updated Customer, while requesting the code answers no body.
     */
    @POST("v4/customers/me/phone_verification/confirm")
    Call<Customer> confirmPhoneVerification(@Body com.rentadex.android.prod.model.phone_verification.SmsCodeRequestBody body);

    // Loyalty (UserProfileLoyaltyPresenter) and the guest folio of a booking (BookingIncidentalsActivity)
    @PUT("v4/customers/me/loyalty")
    Call<Void> updateLoyaltyLastLevelId(@Body Map<String, String> body);

    /**
     * The folio is fetched by booking id.
     */
    @GET("v4/bookings/{id}/guest_folio")
    Call<com.rentadex.android.prod.model.GuestFolio> getGuestFolio(@Path("id") String bookingId);
}
