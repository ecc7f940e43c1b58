/*
 * Hotel list callbacks deliver a room response, the outcome of creating or deleting a market
 * watch, and nearby market suggestions. Each market watch operation has a success callback with
 * the watch and a failure callback carrying the exception.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;

import java.util.List;

public interface IHotelListView extends IBaseView {

    void onRoomResponseReceived(RoomResponse roomResponse);

    void onMarketWatchCreated(MarketWatch marketWatch);

    void onCreateMarketWatchFailed(RentaDexException exceptionMessage);

    void onMarketWatchDeleted(MarketWatch marketWatch);

    void onDeleteMarketWatchFailed(RentaDexException exception);

    /**
     * Delivers the primary market with its nearby suggestions, a currency string and a flag for
     * Google API support.
     */
    void onNearbyMarketsReceived(Market primaryMarket, List<RoomResponse.NearbyMarketSuggestion> nearbyMarketSuggestions,
                                 String primaryCurrency, boolean isGoogleApiSupported);
}
