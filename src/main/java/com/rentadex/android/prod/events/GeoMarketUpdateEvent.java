/*
 * Event carrying a RoomResponse through BusDriver; post() builds the event and publishes it in one
 * call.
 */
package com.rentadex.android.prod.events;

import androidx.annotation.NonNull;

import com.rentadex.android.prod.model.RoomResponse;

public class GeoMarketUpdateEvent {

    @NonNull
    private final RoomResponse mRoomResponse;

    public GeoMarketUpdateEvent(@NonNull RoomResponse roomResponse) {
        mRoomResponse = roomResponse;
    }

    public static void post(RoomResponse roomResponse) {
        BusDriver.post(new GeoMarketUpdateEvent(roomResponse));
    }

    @NonNull
    public RoomResponse getRoomResponse() {
        return mRoomResponse;
    }
}
