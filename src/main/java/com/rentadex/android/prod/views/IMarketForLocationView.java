/*
 * Delivers rooms for a location's market and whether a check-in date passed verification.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.RoomResponse;

public interface IMarketForLocationView extends IBaseView {
    void onRoomResponseReceived(RoomResponse roomResponse);

    void onCheckInDateVerified(boolean isValidCheckInDate);
}
