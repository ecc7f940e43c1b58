/*
 * Callbacks for a market screen: room results and check-in referral eligibility.
 */
package com.rentadex.android.prod.views

import com.rentadex.android.prod.model.RoomResponse

interface IMarketView : IBaseView {
    fun onRoomResponseReceived(roomResponse: RoomResponse)
    fun onCheckInDateVerified(canUseReferral: Boolean)
}
