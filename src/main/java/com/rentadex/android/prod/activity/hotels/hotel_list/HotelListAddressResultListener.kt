/*
 * Implements AddressResultReceiver.AddressResultListener with no body of its own, holding the
 * hotel list fragment and session.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.activity.hotels.AddressResultReceiver
import com.rentadex.android.prod.application.Session

class HotelListAddressResultListener(
    val fragment: HotelListFragment,
    val session: Session,
) : AddressResultReceiver.AddressResultListener
