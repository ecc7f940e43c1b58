/*
 * Describes an inventory request's state: whether it is in flight, plus an optional room response,
 * error and inventory parameters, all defaulting to null.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.activity.hotels.InventoryParameters
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.RoomResponse

data class InventoryResult(
    val inFlight: Boolean,
    val inventoryResponse: RoomResponse? = null,
    val inventoryError: RentaDexException? = null,
    val inventoryParameters: InventoryParameters? = null
)
