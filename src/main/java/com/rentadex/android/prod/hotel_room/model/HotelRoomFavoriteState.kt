/*
 * Defines two constants, Favorite and Default, with no other members or behavior.
 */
package com.rentadex.android.prod.hotel_room.model

enum class HotelRoomFavoriteState {

    Favorite,
    Default

}
