package com.rentadex.android.prod.hotel_room.adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import com.rentadex.android.prod.model.RoomItem

import java.util.ArrayList

/**
 * An abstract [DiffUtil.Callback] to be used with any [RoomItem] inheriting class. Specifies
 * the payloads and contents that have changed, and are the same, between two lists.
 * */
abstract class HotelRoomDiffUtilCallback<T: RoomItem>(
    val oldItems: List<T>,
    val newItems: List<T>,
): DiffUtil.Callback() {

    /**
     * @return True if the contents of the items at the given positions in the old and new lists are the same, false if
     * the items have different contents.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Contents are compared with plain equals, so equals must cover every field the row
        // displays.
        return oldItems[oldPosition] == newItems[newPosition]
    }

    /**
     * Final, so subclasses change only the comparisons. Sizes always come from the two lists.
     */
    final override fun getNewListSize() = newItems.size

    final override fun getOldListSize() = oldItems.size

    /**
     * @return The payload between two view holders that can be used to perform partial binds.
     * Holds every field of a hotel room item that changed between the old and the new item.
     */
    override fun getChangePayload(
        oldPosition: Int,
        newPosition: Int
    ): Any? {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]

        // Never null. An empty Bundle comes back when nothing differs or either item is not a
        // room, so partial binds must accept an empty payload.
        val payload = Bundle()

        if (oldItem.itemType == 0 && newItem.itemType == 0) {
            val oldRoomItem = oldItem as HotelRoomItem
            val newRoomItem = newItem as HotelRoomItem
            // Whole-item equals skips the field checks when nothing changed.
            if (oldItem != newItem) {
                // These keys must match the ones the partial bind reads, so a rename goes on both
                // sides.
                if (oldRoomItem.availabilityState != newRoomItem.availabilityState) {
                    payload.putParcelable("state", newRoomItem.availabilityState)
                }
                if (oldRoomItem.hotelName != newRoomItem.hotelName) {
                    payload.putString("hotel_name", newRoomItem.hotelName)
                }
                if (oldRoomItem.hotelBadge != newRoomItem.hotelBadge) {
                    payload.putParcelable("hotel_badge", newRoomItem.hotelBadge)
                }
                if (oldRoomItem.roomPrice != newRoomItem.roomPrice) {
                    payload.putString("price", newRoomItem.roomPrice)
                }
                if (oldRoomItem.ratingPercentage != newRoomItem.ratingPercentage) {
                    payload.putString("rating", newRoomItem.ratingPercentage)
                }
                if (oldRoomItem.dealBadge != newRoomItem.dealBadge) {
                    payload.putParcelable("deal_badge", newRoomItem.dealBadge)
                }
                if (oldRoomItem.favoriteState != newRoomItem.favoriteState) {
                    // Stored as Serializable, so it has to be read back with getSerializable.
                    payload.putSerializable("favorite", newRoomItem.favoriteState)
                }
                // The photo counts as changed only when its url or darken flag differs. Other
                // photo fields changing add no key.
                if (oldRoomItem.photo.photoUrl != newRoomItem.photo.photoUrl ||
                    oldRoomItem.photo.shouldDarken != newRoomItem.photo.shouldDarken) {
                    payload.putParcelable("hotel_image", newRoomItem.photo)
                }
                if (oldRoomItem.location != newRoomItem.location) {
                    payload.putParcelable("location", newRoomItem.location)
                }
                if (oldRoomItem.originalPrice != newRoomItem.originalPrice) {
                    payload.putString("full_price", newRoomItem.originalPrice)
                }
                if (oldRoomItem.priceSecondaryText != newRoomItem.priceSecondaryText) {
                    payload.putString("secondary_price_text", newRoomItem.priceSecondaryText)
                }
                if (oldRoomItem.isUpgradeAvailable != newRoomItem.isUpgradeAvailable) {
                    payload.putBoolean("upgrade", newRoomItem.isUpgradeAvailable)
                }
                if (oldRoomItem.amenities != newRoomItem.amenities) {
                    // Copied because putParcelableArrayList takes an ArrayList.
                    payload.putParcelableArrayList("amenities", ArrayList(newRoomItem.amenities))
                }
                if (oldRoomItem.roomsRemaining != newRoomItem.roomsRemaining) {
                    payload.putParcelable("rooms_remaining", newRoomItem.roomsRemaining)
                }
                if (oldRoomItem.socialProof != newRoomItem.socialProof) {
                    payload.putParcelable("social_proof", newRoomItem.socialProof)
                }
            }
        }

        return payload
    }

    /**
     * @return True if the items represent the same object or false if they are different.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]
        // Rooms match by id, so a changed room is an update with a payload. Other rows need full
        // equality, so an edited header is a removal plus an insertion.
        return if(oldItem.itemType == 0 && newItem.itemType == 0) {
            (oldItem as HotelRoomItem).id == (newItem as HotelRoomItem).id
        } else {
            oldItem == newItem
        }
    }
}
