/*
 * A web-based hotel map that always displays the session's selected room and logs a hotel map view
 * on each resume.
 */
package com.rentadex.android.prod.activity.hotels;

import com.rentadex.android.prod.activity.RoomWebMapActivity;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Room;

public class HotelDetailsWebMapActivity extends RoomWebMapActivity {

    @Override
    protected Room getRoomToDisplay() {
        return getSession().getSelectedRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only on first creation, using the room field inherited from
        // the parent.
        Analytics.track("app.booking.hotel.map", this, room.getHotel(), getSession().getSelectedNumberOfNights(), getSession().getSelectedRoom(), room.getHotel().getMarketCityId());
    }
}
