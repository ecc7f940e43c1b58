/*
 * Serves as the flatMap step of InventoryModel.getRooms. When the cached settings have room types,
 * the inventory response passes straight through. Otherwise, including when no settings are
 * cached, settings are fetched and stored in the session before the same response is emitted. A
 * failed settings fetch fails the whole getRooms Single.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.util.ErrorLogger
import io.reactivex.Single

class RoomTypesSettingsRefresher(private val model: InventoryModel) : (RoomResponse) -> Single<RoomResponse> {

    override fun invoke(roomResponse: RoomResponse): Single<RoomResponse> {
        val cachedData = model.session.memoryCache.mLastSettingsResponse
        val roomTypes = cachedData?.roomTypes

        // Without cached room types the settings are fetched again before the response is passed on.
        return if (!roomTypes.isNullOrEmpty()) {
            Single.just(roomResponse)
        } else {
            ErrorLogger.error("Badly formed settings response.  Fetching a new one.")
            model.api.v2Api.settingsSingle
                .doOnSuccess({ model.session.setLastSettingsResponse(it) })
                .map({ roomResponse })
        }
    }
}
