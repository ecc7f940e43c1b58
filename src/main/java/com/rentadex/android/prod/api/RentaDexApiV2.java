package com.rentadex.android.prod.api;

import com.rentadex.android.prod.model.BrainTreeClientTokenResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.SuggestedCitiesConfig;
import com.rentadex.android.prod.model.favorites.FavoriteHotels;
import com.rentadex.android.prod.model.upload.PhotoUploadResponse;
import com.rentadex.android.prod.model.v2.MarketCities;
import com.rentadex.android.prod.networking.RentaDexResponse;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The v2 calls of the main API (RentaDexClient.v2Api).
 */
public interface RentaDexApiV2 {

    @GET("v2/settings")
    Call<SettingsResponse> getSettings();

    @GET("v2/settings")
    Single<SettingsResponse> getSettingsSingle();

    @GET("v2/braintree/client_token")
    Call<BrainTreeClientTokenResponse> getBrainTreeToken();

    @GET("v2/favorites")
    Single<FavoriteHotels> getFavoriteHotels();

    @POST("v2/favorites/{hotel_id}")
    Single<FavoriteHotels> addFavoriteHotel(@Path("hotel_id") String hotelId);

    @DELETE("v2/favorites/{hotel_id}")
    Single<FavoriteHotels> removeFavoriteHotel(@Path("hotel_id") String hotelId);

    @GET("v2/escape_feed")
    Call<com.rentadex.android.prod.model.v2.EscapeFeed> getEscapeFeed(@Query("latitude") Double latitude, @Query("longitude") Double longitude,
                                                                     @Query("market_id") String marketId, @Query("hometown_place_id") String hometownPlaceId);

    @GET("v2/price_guarantee")
    Call<com.rentadex.android.prod.model.PriceGuaranteeResponse> getPriceGuarantee();

    @GET("v2/suggested_cities")
    Single<SuggestedCitiesConfig> getSuggestedCitiesConfig(@Query("latitude") Double latitude,
                                                           @Query("longitude") Double longitude);

    /** The URL comes whole from SuggestedCitiesConfig.marketCitiesUrl. */
    @GET
    Single<MarketCities> getSuggestedMarketCities(@Url String marketCitiesUrl);

    @GET("v2/cities")
    Call<MarketCities[]> getAllCities(@Query("latitude") Double latitude, @Query("longitude") Double longitude);

    @GET("v2/suggested_cities")
    Call<SuggestedCitiesConfig> getSuggestedCitiesConfigCall(@Query("latitude") Double latitude,
                                                             @Query("longitude") Double longitude);

    @GET
    Call<MarketCities> getSuggestedMarketCitiesCall(@Url String marketCitiesUrl);

    @Multipart
    @POST("v2/customer_hotel_photos")
    Call<com.rentadex.android.prod.model.RentaDexResponse> upload_customer_hotel_photo(@Part MultipartBody.Part hotelId,
                                                       @Part MultipartBody.Part file);

    @Multipart
    @POST("v2/customer_hotel_photos")
    Call<PhotoUploadResponse> uploadBookerPhoto(@Part MultipartBody.Part hotelId,
                                                @Part MultipartBody.Part file);
}
