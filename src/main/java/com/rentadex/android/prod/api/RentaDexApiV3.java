package com.rentadex.android.prod.api;

import androidx.annotation.Nullable;

import com.rentadex.android.prod.model.Credit;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.MarketWatchInventory;
import com.rentadex.android.prod.model.ReferralStats;
import com.rentadex.android.prod.model.SettingsResponseV3;
import com.rentadex.android.prod.model.v2.PromotionalModal;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The v3 calls of the main API (RentaDexClient.v3Api), and the request bodies whose Immutable
 * implementations live beside it.
 */
public interface RentaDexApiV3 {

    @GET("v3/settings")
    Call<SettingsResponseV3> getSettings();

    @POST("v3/launch_modal")
    Call<PromotionalModal> getLaunchModal(@Body com.rentadex.android.prod.model.launchmodel.LaunchModalBody body);

    @GET("v3/referrals/stats")
    Call<ReferralStats> getReferralStats();

    @GET("v3/referrals/stats")
    Single<ReferralStats> getReferralStatsSingle();

    /** Invites friends by email: the invitation link, the version of the invite, and each friend's name and email. */
    @POST("v3/referrals/emails")
    Call<Void> sendReferralEmails(@Body Map<String, Object> body);

    @GET("v3/credits")
    Call<List<Credit>> getCredits(@Query("page") int page, @Query("page_size") int pageSize);

    @GET("v3/customers/by_short_token")
    Call<Customer> lookForMagicLink(@Query("short_token") String shortToken);

    @POST("v3/customer_support_requests")
    Call<Void> createCustomerSupportRequest(@Body com.rentadex.android.prod.model.customer_support.CustomerSupportRequestBody body);

    @POST("v3/market_watches")
    Call<com.rentadex.android.prod.model.MarketWatch> placeMarketWatch(@Body MarketWatchBody body);

    @retrofit2.http.DELETE("v3/market_watches/{id}")
    Call<com.rentadex.android.prod.model.MarketWatch> deleteMarketWatch(@retrofit2.http.Path("id") int id);

    /**
     * Body of the launch-modal request; ImmutableLaunchModalBody is its value class.
     */
    abstract class LaunchModalBody {
        @Nullable
        abstract Double latitude();

        @Nullable
        abstract Double longitude();

        @Nullable
        abstract Map<String, Object> referring_parameters();

        @Nullable
        abstract Integer always_show();

        @Nullable
        abstract String[] supported_promotional_coupons();
    }

    /**
     * Body of a market watch; ImmutableMarketWatchBody is its value class and
     * MarketWatchBodyTypeAdapter its JSON form.
     */
    abstract class MarketWatchBody {
        abstract String market_id();

        abstract String start_date();

        abstract String num_nights();

        @Nullable
        abstract Double latitude();

        @Nullable
        abstract Double longitude();

        /** No inventory unless one is given. */
        MarketWatchInventory[] inventory() {
            return new MarketWatchInventory[0];
        }
    }
}
