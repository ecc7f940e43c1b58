/*
 * Binds hotel room rows and section headers into a RecyclerView, picking the layout by item type 0
 * or 1, and plays a room's deal badge animation once its price row is within the list's height.
 * Items are read from FavoritesAdapter's list, so the running adapter has to be that subclass or
 * the cast throws. On attach the adapter adds a divider decoration, a scroll listener and an item
 * animator listener; the last two push the list's measured height into a BehaviorSubject that each
 * room holder subscribes to when created. Full binds set every part of a row, while payload binds
 * read Bundle keys and rebind only the named parts. Detaching removes the listener and decoration
 * and disposes the holder subscriptions.
 */
package com.rentadex.android.prod.hotel_room.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.util.animation.AnimatorSetPlayer
import com.rentadex.android.databinding.HotelRoomItemBinding
import com.rentadex.android.databinding.HotelRoomSectionHeaderItemBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.favorites.fragment.adapter.FavoritesAdapter
import com.rentadex.android.prod.hotel_room.animator.HotelRoomItemAnimator
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import com.rentadex.android.prod.model.RoomItem
import com.rentadex.android.prod.model.RoomSection
import com.rentadex.android.prod.util.DividerItemDecorator

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A generic abstract [RecyclerView.Adapter] that displays room items of type [T]
 * (view type 0) and section headers (view type 1).
 */
abstract class HotelRoomAdapter<T : RoomItem> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    HotelRoomViewHolder.HotelRoomViewListener {

    /**
     * Receives room and favorite clicks; while it is null, clicks on rows do nothing.
     */
    var listener: OnRoomClickListener? = null
    /**
     * Last known measured height of the list, refreshed on every scroll and after each item
     * animation, and copied into each room holder when it is created.
     */
    var recyclerViewHeight: Int = 0

    /**
     * Ids whose deal badge animation has already played, filled through badgeAnimationPlayed.
     * Binding passes "not contained" to bindPromoBadge, so an id played once is bound with false
     * from then on, even after its holder is recycled. Repeated ids are appended again, which
     * leaves the contains check unchanged.
     */
    val dealBadgeAnimationPlayedItems = ArrayList<String>()
    /**
     * A BehaviorSubject hands its latest value to each new subscriber at once, so a holder created
     * after a scroll starts with the current list height instead of waiting for the next scroll.
     */
    val itemPositionUpdates = BehaviorSubject.create<Int>()
    /**
     * Holds every holder subscription; clear() on detach disposes them all and leaves the
     * container usable if the adapter is attached again.
     */
    val positionUpdateDisposableManager = CompositeDisposable()
    /**
     * Kept so that onDetachedFromRecyclerView removes this exact decoration instance and no other
     * one.
     */
    private var dividerDecoration: RecyclerView.ItemDecoration? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Called back by a HotelRoomViewHolder, which gets this adapter as its listener in
     * onCreateViewHolder.
     */
    override fun badgeAnimationPlayed(id: String) {
        dealBadgeAnimationPlayedItems.add(id)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Configures a transparent divider whose size comes from room_list_item_padding, limited
        // through setIncludedViewTypes to view type 0 (room rows); position and skipFirstItem are
        // handed to DividerItemDecorator unchanged.
        recyclerView.addItemDecoration(
            DividerItemDecorator(
                DividerItemDecorator.Builder(recyclerView.context).apply {
                    dividerColorRes = android.R.color.transparent
                    dividerHeightResId = R.dimen.room_list_item_padding
                    setIncludedViewTypes(listOf(0))
                    position = 1
                    skipFirstItem = true
                }
            ).also { dividerDecoration = it }
        )
        // Every scroll, including a zero-distance one, sends the list's measured height to all
        // subscribed room holders so each can check whether its price row is now inside it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerViewHeight = recyclerView.measuredHeight
                itemPositionUpdates.onNext(recyclerView.measuredHeight)
            }
        }.also { scrollListener = it })
        (recyclerView.itemAnimator as? HotelRoomItemAnimator)?.listener =
            object : HotelRoomItemAnimator.ItemAnimationListener {
                // Runs the same update once an item animation ends, because rows can move without
                // a scroll and a badge may have come into view. Only applies when the list's
                // animator is a HotelRoomItemAnimator.
                override fun onItemAnimationFinished() {
                    recyclerViewHeight = recyclerView.measuredHeight
                    itemPositionUpdates.onNext(recyclerView.measuredHeight)
                }
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item type chooses the branch, and the holder and item casts below assume it matches
        // the view type used in onCreateViewHolder.
        val roomItem = (this as FavoritesAdapter).items[position] as RoomItem
        when (roomItem.itemType) {
            // room item
            0 -> {
                (holder as HotelRoomViewHolder).apply {
                    val item = roomItem as HotelRoomItem
                    bindState(item.availabilityState)
                    viewBinding.hotelRoomItemName.text = item.hotelName
                    item.hotelBadge.apply {
                        // Passes the three fields of the hotel badge to the holder in one call.
                        bindCategoryBadge(contentDescription, badgeDrawableRes, showTranslated)
                    }
                    viewBinding.hotelRoomItemPrice.apply {
                        text = item.roomPrice
                        // The price row is shown only for a non-empty price; null or "" hides it.
                        isVisible = text.isNullOrEmpty().not()
                    }
                    bindRating(item.ratingPercentage)
                    bindFavorite(item.favoriteState)
                    bindPromoBadge(
                        item.id,
                        item.dealBadge,
                        dealBadgeAnimationPlayedItems.contains(item.id).not()
                    )
                    item.photo.apply { bindHotelRoomImage(photoUrl, shouldDarken) }
                    bindLocation(item.location)
                    bindFullPrice(item.originalPrice)
                    bindPriceMetadataText(item.priceSecondaryText)
                    viewBinding.hotelRoomItemCardUpgrade.isVisible = item.isUpgradeAvailable
                    bindAmenities(item.amenities)
                    viewBinding.hotelRoomItemStatus.apply {
                        // With a rooms-remaining value the status shows its text and puts its icon
                        // at the start side (right in right-to-left layouts); a 0 resource id
                        // leaves the other three sides without a drawable. With null the view is
                        // set to GONE and takes no space.
                        item.roomsRemaining?.let { roomsRemaining ->
                            text = roomsRemaining.text
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                roomsRemaining.iconResId,
                                0,
                                0,
                                0
                            )
                            isVisible = true
                        } ?: run {
                            isGone = true
                        }
                    }
                    viewBinding.hotelRoomItemSocialProof.apply {
                        // Works like the status row above: shown with text and a start icon when
                        // present, GONE when null.
                        item.socialProof?.let { socialProof ->
                            text = socialProof.text
                            isVisible = true
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                socialProof.iconResId,
                                0,
                                0,
                                0
                            )
                        } ?: run {
                            isGone = true
                        }
                    }
                    // Listeners are set again on each bind so that the callbacks carry the item
                    // currently bound to this recycled holder.
                    itemView.setOnClickListener {
                        this@HotelRoomAdapter.listener?.onRoomClicked(item)
                    }

                    viewBinding.hotelRoomItemFavoriteBadge.setOnClickListener {
                        this@HotelRoomAdapter.listener?.onRoomFavoriteClicked(item)
                    }
                }
            }

            // section header
            1 -> {
                (holder as HotelRoomSectionHeaderViewHolder)?.apply {
                    val item = roomItem as RoomSection
                    viewBinding.hotelRoomSectionHeaderItemTitle.apply {
                        // The title is visible only for a non-blank label. A blank label is still
                        // set as text but kept hidden, and a null label leaves the previous text
                        // in place behind a hidden view.
                        isVisible = item.label.isNullOrBlank().not()
                        item.label?.let { label ->
                            text = label
                        }
                    }
                }
            }
        }
    }

    /**
     * Any view type other than 0 or 1 throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HotelRoomViewHolder(
                HotelRoomItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ).apply {
                // The adapter listens for the holder's badgeAnimationPlayed callback, and the
                // holder starts with the last height the adapter knew.
                listener = this@HotelRoomAdapter
                recyclerViewHeight = this@HotelRoomAdapter.recyclerViewHeight
                // The expression takes the item's bottom in the list minus the gap between the
                // item's height and the price view's bottom. Example: bottom 900, height 300,
                // price bottom 200 gives 900 - 100 = 800, and a list height of 1000 makes 800 <=
                // 1000 true, so a pending badge animation is shown and played. The value received
                // is the list's measured height.
                itemPositionUpdates.subscribe { viewHolderHeight ->
                    recyclerViewHeight = viewHolderHeight
                    // Play the discount badge animation once the price row is on screen
                    if (itemView.bottom - (itemView.height - viewBinding.hotelRoomItemPrice.bottom) <=
                        viewHolderHeight
                    )
                        discountBadgeAnimatorSet?.apply {
                            viewBinding.hotelRoomItemPromoBadge.isVisible = true
                            AnimatorSetPlayer.play(this)
                        }
                }.apply {
                    // Registering the subscription here lets onDetachedFromRecyclerView dispose it
                    // together with those of all other holders.
                    positionUpdateDisposableManager.add(this)
                }
            }
            1 -> HotelRoomSectionHeaderViewHolder(
                HotelRoomSectionHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Unsupported RoomAdapter viewType key")
        }
    }

    /**
     * Undoes what onAttachedToRecyclerView installed, using the stored instances, and clears the
     * animator listener so that it no longer updates this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        dividerDecoration?.let { recyclerView.removeItemDecoration(it) }
        positionUpdateDisposableManager.clear()
        (recyclerView.itemAnimator as? HotelRoomItemAnimator)?.listener = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Same item lookup and casts as the full bind, performed once before the keys are looped
        // over.
        val roomItem = (this as FavoritesAdapter).items[position] as RoomItem
        when {
            // Example: payloads [Bundle{price, rating}, Bundle{price}] become the keys price and
            // rating, so those two parts are rebound, and the click listeners are set once for
            // each key, twice here.
            payloads.isNotEmpty() -> {
                // Every payload is read, and each must be a Bundle. Each key rebinds just
                // its part. Keys not matched below change nothing except the click listeners.
                payloads.flatMap { (it as Bundle).keySet() }.distinct().forEach { key ->
                    when (roomItem.itemType) {
                        0 -> {
                            (holder as HotelRoomViewHolder).apply {
                                val item = roomItem as HotelRoomItem
                                when (key) {
                                    "state" -> {
                                        bindState(item.availabilityState)
                                    }
                                    "amenities" -> {
                                        bindAmenities(item.amenities)
                                    }
                                    "hotel_badge" -> {
                                        item.hotelBadge.apply {
                                            bindCategoryBadge(
                                                contentDescription,
                                                badgeDrawableRes,
                                                showTranslated
                                            )
                                        }
                                    }
                                    "rating" -> {
                                        bindRating(item.ratingPercentage)
                                    }
                                    "favorite" -> {
                                        bindFavorite(item.favoriteState)
                                    }
                                    "hotel_image" -> {
                                        item.photo.apply { bindHotelRoomImage(photoUrl, shouldDarken) }
                                    }
                                    "location" -> {
                                        bindLocation(item.location)
                                    }
                                    "full_price" -> {
                                        bindFullPrice(item.originalPrice)
                                    }
                                    "secondary_price_text" -> {
                                        bindPriceMetadataText(item.priceSecondaryText)
                                    }
                                    "upgrade" -> {
                                        viewBinding.hotelRoomItemCardUpgrade.isVisible =
                                            item.isUpgradeAvailable
                                    }
                                    "social_proof" -> {
                                        viewBinding.hotelRoomItemSocialProof.apply {
                                            item.socialProof?.let { socialProof ->
                                                text = socialProof.text
                                                isVisible = true
                                                setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                    socialProof.iconResId,
                                                    0,
                                                    0,
                                                    0
                                                )
                                            } ?: run {
                                                isGone = true
                                            }
                                        }
                                    }

                                    "price" -> {
                                        viewBinding.hotelRoomItemPrice.apply {
                                            text = item.roomPrice
                                            isVisible = text.isNullOrEmpty().not()
                                        }
                                    }

                                    "hotel_name" -> {
                                        viewBinding.hotelRoomItemName.text = item.hotelName
                                    }

                                    "deal_badge" -> {
                                        bindPromoBadge(
                                            item.id,
                                            item.dealBadge,
                                            dealBadgeAnimationPlayedItems.contains(item.id).not()
                                        )
                                    }

                                    "rooms_remaining" -> {
                                        viewBinding.hotelRoomItemStatus.apply {
                                            item.roomsRemaining?.let { roomsRemaining ->
                                                text = roomsRemaining.text
                                                setCompoundDrawablesRelativeWithIntrinsicBounds(roomsRemaining.iconResId, 0, 0, 0)
                                                isVisible = true
                                            } ?: run {
                                                isGone = true
                                            }
                                        }
                                    }
                                }
                                // This runs for every key, matched or not, so a payload always
                                // refreshes the click targets to the current item.
                                itemView.setOnClickListener {
                                    this@HotelRoomAdapter.listener?.onRoomClicked(item)
                                }

                                viewBinding.hotelRoomItemFavoriteBadge.setOnClickListener {
                                    this@HotelRoomAdapter.listener?.onRoomFavoriteClicked(item)
                                }
                            }
                        }
                        else -> {
                            // A section header with a payload gets a full bind once for every
                            // distinct key in the payloads.
                            onBindViewHolder(holder, position)
                        }
                    }
                }
            }
            else -> {
                // An empty payload list means a full rebind of the row.
                onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Implemented by the code that owns the adapter; both methods receive the HotelRoomItem bound
     * to the clicked row.
     */
    interface OnRoomClickListener {
        fun onRoomClicked(item: HotelRoomItem)
        fun onRoomFavoriteClicked(item: HotelRoomItem)
    }
}
