/*
 * Immutable event wrapping one RoomResponse; unlike the marker events it has no post helper of its
 * own.
 */
package com.rentadex.android.prod.events;

import com.rentadex.android.prod.model.RoomResponse;

public class MarketUpdateEvent
{
    public final RoomResponse mRoomResponse;

    public MarketUpdateEvent( RoomResponse response )
    {
        mRoomResponse = response;
    }
}
