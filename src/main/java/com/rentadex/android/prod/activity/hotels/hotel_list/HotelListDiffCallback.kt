/*
 * Tells DiffUtil which hotel list rows stand for the same item and whether their shown content
 * changed, so the RecyclerView adapter rebinds only rows that differ. Room rows are matched by id,
 * then compared through an EqualsBuilder over pricing, availability, badge and hotel fields, plus
 * favorite state and the social-proof stat looked up by hotel id. Any other row type falls back to
 * equals. The favorites object and both social-proof maps are read at compare time, not copied.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.recyclerview.widget.DiffUtil
import com.rentadex.android.prod.activity.favorites.Favorites
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomItem
import org.apache.commons.lang.builder.EqualsBuilder

/**
 * RecyclerView.Adapter diff util to ignore unchanged hotels lists
 */
class HotelListDiffCallback(
    val oldHotels: ArrayList<RoomItem>,
    favorites: Favorites,
    val oldSocialProof: Map<String, HotelStats?>,
    val newSocialProof: Map<String, HotelStats?>
) : DiffUtil.Callback() {

    val newHotels = oldHotels
    val oldFavorites = favorites
    val newFavorites = favorites

    override fun getOldListSize(): Int {
        return oldHotels.size
    }

    override fun getNewListSize(): Int {
        return newHotels.size
    }

    /**
     * Room rows match by id alone, so a room whose price changed is still the same item; DiffUtil
     * then asks areContentsTheSame whether to rebind it. Non-Room rows rely on their own equals.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldHotels[oldItemPosition]
        val newItem = newHotels[newItemPosition]
        return if (oldItem is Room && newItem is Room) {
            oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldHotels[oldItemPosition]
        val newItem = newHotels[newItemPosition]
        if (oldItem is Room && newItem is Room) {
            val oldRoom: Room = oldItem
            val newRoom: Room = newItem
            val oldHotel = oldRoom.hotel
            val newHotel = newRoom.hotel
            // EqualsBuilder accumulates each appended pair, and isEquals is true only if every
            // pair matched; two null values count as equal, so two rooms that both lack soldOutAt
            // still match.
            val equalsBuilder = EqualsBuilder()
            equalsBuilder.append(oldRoom.price, newRoom.price)
            equalsBuilder.append(oldRoom.numberRemaining, newRoom.numberRemaining)
            equalsBuilder.append(oldRoom.strikethroughPrice, newRoom.strikethroughPrice)
            equalsBuilder.append(oldRoom.pricePerNight, newRoom.pricePerNight)
            equalsBuilder.append(oldRoom.isAvailable, newRoom.isAvailable)
            equalsBuilder.append(oldRoom.isBackfill, newRoom.isBackfill)
            equalsBuilder.append(oldRoom.isSoldOut, newRoom.isSoldOut)
            equalsBuilder.append(oldRoom.soldOutAt, newRoom.soldOutAt)
            equalsBuilder.append(oldRoom.promoBadge?.text, newRoom.promoBadge?.text)
            // Badge colours count only when a badge exists. A room without promoBadge appends -1,
            // so two badge-less rooms with different leftover colour values still compare equal.
            equalsBuilder.append(
                if (oldRoom.promoBadge != null) oldRoom.promoBadgeBackgroundColor else -1,
                if (newRoom.promoBadge != null) newRoom.promoBadgeBackgroundColor else -1,
            )
            equalsBuilder.append(
                if (oldRoom.promoBadge != null) oldRoom.promoBadgeTextColor else -1,
                if (newRoom.promoBadge != null) newRoom.promoBadgeTextColor else -1,
            )
            equalsBuilder.append(
                if (oldRoom.promoBadge != null) oldRoom.promoBadgePriceTintColor else -1,
                if (newRoom.promoBadge != null) newRoom.promoBadgePriceTintColor else -1,
            )
            equalsBuilder.append(oldRoom.promoBadge?.iconUrl, newRoom.promoBadge?.iconUrl)
            equalsBuilder.append(oldRoom.promotionalCouponBadge, newRoom.promotionalCouponBadge)
            equalsBuilder.append(oldHotel.name, newHotel.name)
            equalsBuilder.append(oldHotel.category.badgeResourceId, newHotel.category.badgeResourceId)
            equalsBuilder.append(oldHotel.percentPositiveReviews, newHotel.percentPositiveReviews)
            equalsBuilder.append(oldHotel.neighborhood, newHotel.neighborhood)
            equalsBuilder.append(oldHotel.latitude, newHotel.latitude)
            equalsBuilder.append(oldHotel.longitude, newHotel.longitude)
            equalsBuilder.append(oldHotel.photos.cover, newHotel.photos.cover)
            // Favorite state is checked per room. A missing social-proof entry or stat becomes
            // empty through orEmpty, so a hotel absent from the map equals one whose stat is
            // empty.
            return (equalsBuilder.isEquals && oldFavorites.isAFavorite(oldRoom) == newFavorites.isAFavorite(newRoom)
                    && oldSocialProof[oldRoom.hotelId]?.hotelListStat().orEmpty() ==
                    newSocialProof[newRoom.hotelId]?.hotelListStat().orEmpty())
        } else {
            return oldItem == newItem
        }
    }
}
