/*
 * Presenter contract behind the hotel list. It loads rooms for a place, market, hotel or map
 * region; places and deletes market watches; follows pause and resume; and publishes hotel stats
 * as an RxJava Observable of maps from String keys to HotelStats.
 */
package com.rentadex.android.prod.presenters;

import com.google.android.gms.maps.model.VisibleRegion;
import com.rentadex.android.prod.activity.hotels.InventoryParameters;
import com.rentadex.android.prod.model.HotelStats;
import com.rentadex.android.prod.model.MarketWatch;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.views.IHotelListView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IHotelListPresenter extends IBasePresenter<IHotelListView> {

    /**
     * Callers may pass null for place and visibleRegion, as the photo gallery presenter does.
     */
    void getRooms(Place place, Market market, String hotelId, VisibleRegion visibleRegion, Date date,
            boolean shouldForceRefresh, int numberOfNights, String collectionId, String collectionType);

    /**
     * Takes the room response, market, listed rooms, nights, check-in date and place name used to
     * create the watch.
     */
    void placeMarketWatch(RoomResponse response, Market selectedMarket, List<Room> listItems, int nightsSelected, Date checkInDate,
            String placeName);

    void onPause();

    void onResume();

    void setHotels(List<String> hotels);

    Observable<Map<String, HotelStats>> hotelStatsUpdates();

    void end();

    int previousMarketsCount();

    void addPreviousMarket(InventoryParameters current);

    InventoryParameters popPreviousMarket();

    void deleteMarketWatch(MarketWatch marketWatch, String hotelId);
}
