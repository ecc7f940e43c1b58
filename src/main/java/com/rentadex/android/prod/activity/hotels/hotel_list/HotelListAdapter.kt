/*
 * Feeds a RecyclerView with hotel rooms, section headers, locked (pre-reveal) and unlocked
 * (post-reveal) featured-deal cards, nearby-market suggestions, insight-panel rows and a
 * why-these-hotels row, for the list (mode 0) or the map (mode 1). Rows keep one order: a top
 * panel when the insight panel has a message, then rooms items, suggestions, a bottom panel and
 * the why row; getItemCount, getItemViewType, getBottomInsightPanelPosition and each bind offset
 * depend on that order. getItemViewType returns a layout id, onCreateViewHolder maps it to a
 * holder, and onBindViewHolder branches on the holder's class. Setters store data before
 * notifying, and animation and rating state sits in maps keyed by room id so it outlives
 * recycling.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.databinding.FeaturedDealPreRevealLayoutBinding
import com.rentadex.android.databinding.FeaturedDealPostRevealLayoutBinding
import androidx.cardview.widget.CardView
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.hasMessage
import com.rentadex.android.prod.model.isSearchWatchable
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.util.useCustomTypeface
import com.rentadex.android.prod.activity.favorites.Favorites
import com.rentadex.android.prod.activity.favorites.emptyFavorites
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.InsightPanel
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomItem
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.RoomSection
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.ImgixRequest
import com.rentadex.android.prod.util.Utilities
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.squareup.picasso.Picasso

import java.text.NumberFormat
import java.util.Currency
import java.util.HashSet
import java.util.Locale

import org.joda.time.Period

/**
 * Also acts as the click listener handed to each post-reveal card holder. The two card ratio
 * values are passed unchanged to hotel and post-reveal holders.
 */
class HotelListAdapter(
        context: Context,
        val hotelViewBinder: HotelViewBinder,
        val picasso: Picasso,
        val session: Session,
        listener: HotelListListener,
        val hotelCardWidthRatio: Int,
        val hotelCardHeightRatio: Int)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FeaturedDealRoomViewHolder.OnFeaturedDealClickListener {
    val inflater = LayoutInflater.from(context)
    // 0 is the list, 1 the map
    var mode = 0
    /**
     * Holds Room and RoomSection items in display order. The bind methods cast an entry to the
     * class that getItemViewType chose for its position, so the two must agree.
     */
    var rooms: MutableList<RoomItem> = arrayListOf()
    /**
     * Rendered right after all rooms items, so a suggestion's index is its adapter position minus
     * the top-panel offset minus rooms.size.
     */
    var nearbyMarketSuggestions: List<RoomResponse.NearbyMarketSuggestion> = emptyList()
    /**
     * When its hasMessage() is true, position 0 is a panel row and every later row shifts down by
     * one.
     */
    var insightPanel: InsightPanel? = null
    var market: Market? = null
    var favorites: Favorites = emptyFavorites()
    /**
     * Keyed by hotelId; a hotel missing from the map is bound with empty stat and type strings.
     */
    var socialProof: Map<String, HotelStats> = mapOf()
    /**
     * Currency code used for the pre-reveal price text and passed to the hotel binder.
     */
    var currency: String? = null
    var countryPolicy: String? = null
    /**
     * Changed only through setHotels, which also notifies the insert or removal of the last row.
     */
    var showWhyTheseHotels = false
    /**
     * Rooms bound since the last setHotels. A room's marketing badge shows only once the room is
     * already in this set, which means from its second bind on.
     */
    val seenPromoBadges: MutableSet<Room> = HashSet(15)
    /**
     * Card width in map mode; it stays 0 until setMapModeWidth is called.
     */
    private var mapModeWidth = 0

    /**
     * Passed to the panel rows as the tracking state; updated by toggle events and by
     * setInsightPanel.
     */
    var isBeingWatched = false
    /**
     * When true, the panel rows show the update button instead of the watch controls; it is
     * cleared once the update is requested.
     */
    var isWatchUpdateable = false
    /**
     * Passed to displayInsight as enableToggle. disableTripToggle sets it to false and
     * setInsightPanel sets it back to true.
     */
    var enableMarketTracking = true
    /**
     * Unlock animators keyed by room id. A pre-reveal card whose room has an entry is bound with
     * its reveal cover following the animator and gets no trace listener. Cleared by setHotels.
     */
    var featuredDealRoomsAnimationProgress = hashMapOf<String, ValueAnimator>()
    /**
     * Rating state per room id; rooms without an entry are bound as "none". Cleared by setHotels.
     */
    @JvmField var featuredDealRatings = hashMapOf<String, String>()
    /**
     * Snap-back animators keyed by room id, used to restore a card's trace progress when it is
     * rebound; setHotels leaves this map as it is.
     */
    var featuredDealRoomsSnapBackAnimations = hashMapOf<String, ValueAnimator>()

    /**
     * One placeholder drawable shared by every holder this adapter creates.
     */
    var placeHolder = ImageUtils.getPlaceHolder(context)

    /**
     * Writes the companion flag, which every adapter instance shares; holders read it when
     * onCreateViewHolder runs.
     */
    init {
        showTranslatedBadges = FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)
    }

    /**
     * Given to holders and trace listeners in place of the caller's listener. Each callback is
     * forwarded to the listener passed to the constructor, and three of them first update adapter
     * state.
     */
    @JvmField val listener: HotelListListener = object : HotelListListener {
        override fun onFavoriteBadgeClicked(room: Room, placeType: String) {
            listener.onFavoriteBadgeClicked(room, placeType)
        }

        override fun onFeaturedDealExpired(room: Room) {
            listener.onFeaturedDealExpired(room)
        }

        override fun onFeaturedDealUnlockFailed(errorMessage: String) {
            listener.onFeaturedDealUnlockFailed(errorMessage)
        }

        override fun onFeaturedDealUnlockTraceMoved(lastKnownProgress: Float, progress: Float, room: Room) {
            listener.onFeaturedDealUnlockTraceMoved(lastKnownProgress, progress, room)
        }

        override fun onFeaturedDealUnlocked(room: Room) {
            listener.onFeaturedDealUnlocked(room)
        }

        override fun onFeaturedDealRated(room: Room, ratingState: String?) {
            listener.onFeaturedDealRated(room, ratingState)
        }

        override fun onHotelSelected(clickedHotelEntry: View, room: Room) {
            listener.onHotelSelected(clickedHotelEntry, room)
        }

        override fun onInsightPanelToggle(insightPanel: View, toggledOn: Boolean, position: String) {
            // Stores the toggle so that later binds of the panel rows show the new tracking state.
            isBeingWatched = toggledOn
            listener.onInsightPanelToggle(insightPanel, toggledOn, position)
        }

        override fun onNearbyMarketSelected(index: Int) {
            // A holder that is no longer bound reports NO_POSITION; such clicks are dropped.
            if (index == RecyclerView.NO_POSITION) return

            // Maps the adapter position to a suggestion index: with a top panel and 10 rooms
            // items, position 11 becomes 11 - 1 - 10 = 0.
            val localIndex = if (this@HotelListAdapter.insightPanel?.hasMessage() == true) index - 1 else index
            listener.onNearbyMarketSelected(localIndex - this@HotelListAdapter.rooms.size)
        }

        override fun onUpdateWatchedSearch(insightPanel: View, position: String) {
            // Leaves update mode and rebinds both panel rows, so the update button goes away
            // before the caller hears of it.
            isWatchUpdateable = false
            notifyItemChanged(0)
            if (this@HotelListAdapter.showBottomInsightPanel()) {
                notifyItemChanged(getBottomInsightPanelPosition())
            }
            listener.onUpdateWatchedSearch(insightPanel, position)
        }

        override fun onWhyTheseHotelsTapped() {
            listener.onWhyTheseHotelsTapped()
        }

        override fun shouldLockScrolling(enableLock: Boolean) {
            listener.shouldLockScrolling(enableLock)
        }
    }

    /**
     * Only has an effect while the panel has a message; it rebinds both panel rows with
     * enableMarketTracking off.
     */
    fun disableTripToggle() {
        if (insightPanel?.hasMessage() == true) {
            enableMarketTracking = false
            notifyItemChanged(0)
            if (showBottomInsightPanel()) {
                notifyItemChanged(getBottomInsightPanelPosition())
            }
        }
    }

    /**
     * Position of the bottom panel, counting the top panel's row: 10 rooms items and 2 suggestions
     * give 13. Used only when showBottomInsightPanel() is true, which implies that the top panel
     * is present.
     */
    fun getBottomInsightPanelPosition(): Int = rooms.size + nearbyMarketSuggestions.size + 1

    override fun getItemCount(): Int {
        // Example: 10 rooms items, 2 suggestions, a watchable panel with a message and the why row
        // give 10 + 2 + 1 + 1 + 1 = 15 rows.
        val insightPanelOffset = if (insightPanel?.hasMessage() == true) 1 else 0
        // Adds a row only when the top panel does, since showBottomInsightPanel() needs a message
        // too.
        val bottomInsightPanelOffset = if (showBottomInsightPanel()) insightPanelOffset else 0
        val whyTheseHotelsOffset = if (showWhyTheseHotels) 1 else 0

        return rooms.size +
                nearbyMarketSuggestions.size +
                insightPanelOffset +
                bottomInsightPanelOffset +
                whyTheseHotelsOffset
    }

    /**
     * Checks run in this order: top panel, why row, bottom panel, rooms items, and then
     * suggestions for whatever is left. In the 15-row example, 0 is the top panel, 1–10 are rooms,
     * 11–12 are suggestions, 13 is the bottom panel and 14 is the why row.
     */
    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        val hasInsight = insightPanel?.hasMessage() == true
        val positionOffset = if (hasInsight) 1 else 0

        if (hasInsight && position == 0) {
            return determineMessageLayout(insightPanel, 0)
        }

        // Tested before the bottom panel, so the last position is always the why row while it is
        // shown.
        if (showWhyTheseHotels && (position + 1) == itemCount) {
            return R.layout.list_item_why_these_hotels
        }

        val localPosition = position - positionOffset
        // In the example, localPosition 12 equals 10 + 2, the slot right after the suggestions.
        if (showBottomInsightPanel() && localPosition == rooms.size + nearbyMarketSuggestions.size) {
            return determineMessageLayout(insightPanel, localPosition)
        }

        if (localPosition < rooms.size) {
            if (rooms[localPosition] is RoomSection) {
                return R.layout.room_section_header
            } else if (rooms[localPosition] is Room) {
                val room = rooms[localPosition] as Room
                // A room without a featured deal always uses the plain hotel layout.
                room.featuredDeal?.let {
                    // A featured deal that is still available is shown with the locked pre-reveal layout
                    if (it.state == "available")
                        return R.layout.featured_deal_pre_reveal_layout

                    // An unlocked deal gets the post-reveal card only while expiresAt is after the
                    // server's current time. An expired or null expiry, or any other state, falls
                    // back to the plain hotel card.
                    val expiresAt = it.expiresAt
                    if (expiresAt != null && it.state == "unlocked" && expiresAt.isAfter(serverNow(session)))
                        return R.layout.featured_deal_post_reveal_layout
                }
                return R.layout.list_item_hotel
            }
        }
        // Any position past the rooms items that matched nothing above is a suggestion.
        return R.layout.list_item_nearby_market
    }

    /**
     * Partial rebind that updates a featured-deal card without a full bind. An empty payload list
     * falls through to the full bind. Otherwise payload 1 resets the countdown and payload 0
     * resets the rating footer, and a list holding both runs both.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        /**
         * This function determines if we need actually update information(Featured Deal Countdown)
         * instead of re-binding the whole holder
         *
         * If the payload contains that this is specifically meant to set the expiration countdown
         * data then we know we want to reset the countdown to whatever the room specifies
         */
        // Payload 1: refresh the featured deal countdown
        if (payloads.contains(1)) {
            // Same top-panel offset as the full bind. The holder must be a post-reveal card, or
            // the cast throws.
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            val featuredDealRoomViewHolder = holder as FeaturedDealRoomViewHolder

            val room = rooms[localPosition] as Room
            val featuredDeal = room.featuredDeal
            if (featuredDeal == null) {
                // Throws IllegalStateException, so this payload may only be sent for rooms that
                // have a featured deal.
                error("The index attempting to bind a expiration date doesn't have one")
            } else {
                // Whole seconds from the server's current time to expiry, in milliseconds: 1 min
                // 30 s left gives 90 × 1000 = 90000. A deal already past expiry gives a negative
                // value.
                val millisLeftToRenewal = Period(serverNow(session), featuredDeal.expiresAt).toStandardSeconds().seconds * 1000L
                featuredDealRoomViewHolder.setCountdownExpiration(millisLeftToRenewal, room)
            }
        }

        // Payload 0: refresh the featured deal rating state
        if (payloads.contains(0)) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            val featuredDealRoomViewHolder = holder as FeaturedDealRoomViewHolder

            val room = rooms[localPosition] as Room

            val mode = mode
            // A room with no stored rating is shown as "none".
            val ratingState = if (featuredDealRatings.containsKey(room.id)) featuredDealRatings[room.id] else "none"
            // The rating footer and its divider appear only when the deal has feedback options.
            val showRatingSection = room.featuredDeal?.feedbackOptions != null
            featuredDealRoomViewHolder.shouldShowFooterDivider(showRatingSection)
            featuredDealRoomViewHolder.viewBinding.featuredDealRatingGroup.visibility = if (showRatingSection) View.VISIBLE else View.GONE

            featuredDealRoomViewHolder.setFeaturedDealRatingState(room, ratingState)

            if (!showRatingSection) {
                // Upgrades count only in list mode (mode 0).
                val upgradesAvailable = room.upgradesAvailable && mode == 0
                val amenities = !Utilities.isEmpty(room.availableAmenities)
                featuredDealRoomViewHolder.shouldShowFooterDivider(upgradesAvailable || amenities)
                // The upgrade message shows only when there are no amenities to show, and the
                // container padding is removed.
                val showUpgradeMessage = upgradesAvailable && !amenities
                if (showUpgradeMessage) {
                    featuredDealRoomViewHolder.upgradeMessage.visibility = View.VISIBLE
                    featuredDealRoomViewHolder.container.setPadding(0, 0, 0, 0)
                } else {
                    featuredDealRoomViewHolder.hideUpgradeMessage()
                }

                val availableAmenities = room.availableAmenities
                featuredDealRoomViewHolder.amenitiesContainer.visibility = if (!amenities) View.GONE else View.VISIBLE

                if (amenities) {
                    // Keeps only amenities with something to display: a label, an icon resource or
                    // an icon URL.
                    val amenityList = availableAmenities.filter { !Utilities.isEmpty(it.label) || it.iconResource != 0 || !Utilities.isEmpty(it.iconUrl) }
                    featuredDealRoomViewHolder.setAmenities(ArrayList(amenityList))
                }
            }
        }
    }

    /**
     * Each layout id from getItemViewType picks a holder; list_item_hotel and any unknown id fall
     * to the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.featured_deal_pre_reveal_layout -> {
            val view = inflater.inflate(R.layout.featured_deal_pre_reveal_layout, parent, false)
            // If were in map mode make the view match it
            if (mode == 1) {
                val layoutParams = view.layoutParams
                layoutParams.width = if (mode == 1) mapModeWidth else ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = layoutParams
            }
            // Map cards fill the row height; list cards wrap their content.
            view.layoutParams.height = if (mode == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            val featuredDealViewHolder = FeaturedDealViewHolder(FeaturedDealPreRevealLayoutBinding.bind(view))
            // Locks list scrolling from touch-down until up or cancel. Returning false leaves the
            // event to the trace view's own handling.
            featuredDealViewHolder.traceView.setOnTouchListener { _, event ->
                // Keep the list from scrolling while the slider is being traced
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> listener.shouldLockScrolling(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener.shouldLockScrolling(false)
                }
                false
            }
            // After the first layout, the listener removes itself and fixes the measured height
            // (list) or width (map) in pixels, so later layouts keep that size instead of wrapping
            // or matching the parent.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    featuredDealViewHolder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (mode == 0) {
                        featuredDealViewHolder.itemView.layoutParams.height = featuredDealViewHolder.itemView.height
                    } else {
                        featuredDealViewHolder.itemView.layoutParams.width = featuredDealViewHolder.itemView.width
                    }
                }
            })
            featuredDealViewHolder
        }

        // Post-reveal cards get the wrapper listener and this adapter as their click listener.
        R.layout.featured_deal_post_reveal_layout -> FeaturedDealRoomViewHolder(FeaturedDealPostRevealLayoutBinding.bind(inflater.inflate(R.layout.featured_deal_post_reveal_layout, parent, false).apply {
            layoutParams.height = if (mode == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }), placeHolder, this@HotelListAdapter.listener, this@HotelListAdapter, showTranslatedBadges, hotelCardWidthRatio, hotelCardHeightRatio)

        R.layout.list_item_nearby_market -> NearbyMarketViewHolder(inflater.inflate(R.layout.list_item_nearby_market, parent, false), placeHolder, this@HotelListAdapter.listener)

        R.layout.room_section_header -> RoomSectionHeaderViewHolder(inflater.inflate(R.layout.room_section_header, parent, false))

        // The bottom panel row; its holder reports position "bottom".
        R.layout.footer_insight_panel_toggle -> FooterMessageViewHolder(inflater.inflate(viewType, parent, false), this@HotelListAdapter.listener)

        // The top panel row, in watchable or plain message form.
        R.layout.list_item_insight_panel_toggle, R.layout.list_item_message -> MessageViewHolder(inflater.inflate(viewType, parent, false), this@HotelListAdapter.listener)

        R.layout.list_item_why_these_hotels -> WhyTheseHotelsHolder(inflater.inflate(R.layout.list_item_why_these_hotels, parent, false), this@HotelListAdapter.listener)

        else -> RoomViewHolder(inflater.inflate(R.layout.list_item_hotel, parent, false).apply {
            layoutParams.height = if (mode == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        } as CardView, placeHolder, showTranslatedBadges, hotelCardWidthRatio, hotelCardHeightRatio)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clear subscriptions and cancel pending image loads of recycled hotel cards
        if (holder is HotelViewHolder) {
            holder.disposables.clear()
            picasso.cancelTag(holder)
        }
    }

    @Suppress("LocalVariableName")
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind. Each branch subtracts the top-panel offset itself and reads the rooms entry
        // whose class matches the holder.
        if (holder is RoomViewHolder) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            val room = rooms[localPosition] as Room
            val isAFavorite = favorites.isAFavorite(room)
            val hotelId = room.hotelId
            // Hotels missing from socialProof get empty strings for both stat and type.
            val socialProofStat = if (socialProof.containsKey(hotelId)) (socialProof[hotelId])!!.hotelListStat() else ""
            val socialProofType = if (socialProof.containsKey(hotelId)) (socialProof[hotelId])!!.hotel_list?.stat_type else ""
            // Read before the room is added to seenPromoBadges at the end of this branch, so the
            // first bind after setHotels gets false.
            val showMarketingBadge = seenPromoBadges.contains(room)

            val layoutParams = holder.itemView.layoutParams
            // Map mode cards use the map mode width
            layoutParams.width = if (mode == 1) mapModeWidth else ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = layoutParams
            // Map cards show the hotel name on one line, list cards on up to two.
            holder.hotelName.maxLines = if (mode == 1) 1 else 2

            val hotelView = holder as HotelViewBinder.HotelView
            hotelView.hideRating()
            hotelView.hideFullPrice()
            hotelView.hidePriceMetaData()

            holder.itemView.setOnClickListener { view -> listener.onHotelSelected(view, room) }

            var ratingState = featuredDealRatings[room.id]
            if (ratingState == null) {
                ratingState = "none"
            }

            hotelViewBinder.bind(room,
                    isAFavorite,
                    socialProofStat,
                    socialProofType,
                    countryPolicy,
                    hotelView,
                    showMarketingBadge,
                    currency,
                    mode,
                    ratingState)
            (holder as HotelViewHolder).favoriteBadge.setOnClickListener { listener.onFavoriteBadgeClicked(room, "hotel_list") }
            seenPromoBadges.add(room)
        } else if (holder is RoomSectionHeaderViewHolder) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            val roomSection = rooms[localPosition] as RoomSection
            val headerLabel = roomSection.label

            // The header shows only in list mode and only when its label isn't empty; otherwise it
            // is hidden.
            if (!Utilities.isEmpty(headerLabel) && mode != 1) {
                holder.roomSectionHeader.visibility = View.VISIBLE
                holder.roomSectionHeader.text = headerLabel
            } else {
                holder.roomSectionHeader.visibility = View.GONE
            }
        } else if (holder is FeaturedDealRoomViewHolder) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            val room = rooms[localPosition] as Room
            val isAFavorite = favorites.isAFavorite(room)
            val hotelId = room.hotelId
            val socialProofStat = if (socialProof.containsKey(hotelId)) (socialProof[hotelId])!!.hotelListStat() else ""
            val socialProofType = if (socialProof.containsKey(hotelId)) (socialProof[hotelId])!!.hotel_list?.stat_type else ""
            val showMarketingBadge = seenPromoBadges.contains(room)

            val layoutParams = holder.itemView.layoutParams
            // Map mode cards use the map mode width
            layoutParams.width = if (mode == 1) mapModeWidth else ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = layoutParams

            holder.hotelName.maxLines = if (mode == 1) 1 else 2

            val hotelView = holder as HotelViewBinder.HotelView
            hotelView.hideRating()
            hotelView.hideFullPrice()
            hotelView.hidePriceMetaData()

            holder.itemView.setOnClickListener { view -> listener.onHotelSelected(view, room) }

            var ratingState: String? = featuredDealRatings[room.id]
            if (ratingState == null) {
                ratingState = "none"
            }

            hotelViewBinder.bind(room,
                    isAFavorite,
                    socialProofStat,
                    socialProofType,
                    countryPolicy,
                    hotelView,
                    showMarketingBadge,
                    currency,
                    mode,
                    ratingState)

            // featuredDeal is non-null here because getItemViewType picks the post-reveal layout
            // only for rooms that have one. The deal type sets the countdown font: lcd_regular.ttf
            // at 18sp for march_madness, and the default typeface at 14sp otherwise.
            when (room.featuredDeal!!.type) {
                "march_madness" -> {
                    holder.viewBinding.thunderTimer.typeface = holder.itemView.context.useCustomTypeface("lcd_regular.ttf")
                    holder.viewBinding.thunderTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
                }

                // daily_drop and any other type
                else -> {
                    holder.viewBinding.thunderTimer.typeface = Typeface.DEFAULT
                    holder.viewBinding.thunderTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
                }
            }

            (holder as HotelViewHolder).favoriteBadge.setOnClickListener { listener.onFavoriteBadgeClicked(room, "hotel_list") }
            seenPromoBadges.add(room)
        } else if (holder is FeaturedDealViewHolder) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            // This layout is picked only for rooms whose featured deal is available, so
            // featuredDeal is non-null below.
            val room = rooms[localPosition] as Room

            /**
             * We null the listener because we're going to set certain properties that will fire off listeners, which
             * we do not want happening.
             */
            holder.traceView.swipeViewListener = null

            // Then we bind up the background and slider traceview colors
            when (room.featuredDeal!!.type) {
                "march_madness" -> {

                    // march_madness uses its own drawables for the background, handle, outline,
                    // fill and reveal cover.
                    holder.background.setImageResource(R.drawable.featured_deal_march_madness_background)
                    holder.traceView.viewBinding.handle.setImageResource(R.drawable.featured_deal_march_madness_slider_handle)
                    holder.traceView.viewBinding.background.background = ContextCompat.getDrawable(holder.traceView.context, R.drawable.featured_deal_march_madness_slider_outline)
                    holder.bindTraceFill(R.drawable.featured_deal_march_madness_slider_handle_background, R.drawable.featured_deal_march_madness_slider_fill)
                    holder.unlockRevealCover.setImageResource(R.drawable.featured_deal_march_madness_unlock_reveal_cover)

                }
                // daily_drop and any other type
                else -> {
                    // Here we want to pull in the market image if we have one
                    if (market?.landscapePhoto == null) {
                        holder.background.setImageResource(R.drawable.featured_deal_default_background)
                    } else {
                        // Loads the market's landscape photo at screen width and 16:9 through an
                        // Imgix URL, and shows the default background if the load fails.
                        ImageUtils.downloadEfficientBitmap(holder.view.context.applicationContext,
                                ImgixRequest(baseUrl = market!!.landscapePhoto!!,
                                        aspectRatio = ImgixRequest.AspectRatio.SIXTEEN_BY_NINE,
                                        monochrome = "edges",
                                        exposure = -10,
                                        width = holder.view.context.resources.displayMetrics!!.widthPixels)
                                        .toString())
                                .placeholder(ImageUtils.getPlaceHolder(holder.view.context))
                                .error(R.drawable.featured_deal_default_background)
                                .into(holder.background, null)
                    }

                    holder.traceView.viewBinding.handle.setImageResource(R.drawable.featured_deal_default_slider_handle)
                    holder.traceView.viewBinding.background.background = ContextCompat.getDrawable(holder.traceView.context, R.drawable.featured_deal_default_slider_outline)
                    holder.bindTraceFill(R.drawable.featured_deal_default_slider_handle_background, R.drawable.featured_deal_default_slider_fill)
                    holder.unlockRevealCover.setImageResource(R.drawable.featured_deal_default_unlock_reveal_cover)

                }
            }

            val featuredDeal = room.featuredDeal!!
            holder.title.text = featuredDeal.title
            holder.subtitle.text = featuredDeal.description
            holder.traceView.viewBinding.actionText.text = featuredDeal.actionText
            // The price text includes the currency symbol only when the currency is USD and the
            // first configured locale is exactly en-US; every other case uses the plain string.
            holder.priceView.text = if (Currency.getInstance(currency).currencyCode == "USD"
                    && ConfigurationCompat.getLocales(holder.view.context.resources.configuration)[0] == Locale.US) {
                holder.itemView.context.getString(R.string.featured_deal_pre_reveal_price_format, Currency.getInstance(currency).symbol)
            } else {
                holder.itemView.context.getString(R.string.featured_deal_pre_reveal_price)
            }

            /**
             * Here we handle setting the reveal cover and snap back views properly, because this data is mutatable
             * and persists their state for this VIEW for a specific room (since its recyclerview) we need them to
             * persist their state through recycling, and for this we keep that state in maps keyed by room id
             */
            if (this.featuredDealRoomsAnimationProgress.containsKey(room.id)) {
                // An unlock animator exists for this room: the cover takes the animator's current
                // scale and then follows its later updates.
                val animator = this.featuredDealRoomsAnimationProgress[room.id]!!
                holder.unlockRevealCover.scaleX = animator.animatedValue as Float
                holder.unlockRevealCover.scaleY = animator.animatedValue as Float
                holder.unlockRevealCover.visibility = View.VISIBLE
                animator.addUpdateListener { animation ->
                    holder.unlockRevealCover.scaleX = animation.animatedValue as Float
                    holder.unlockRevealCover.scaleY = animation.animatedValue as Float
                }
            } else {
                // With no unlock for this room, the cover is hidden and the card can be traced.
                holder.unlockRevealCover.visibility = View.GONE
                if (this.featuredDealRoomsSnapBackAnimations.containsKey(room.id)) {
                    val animator = this.featuredDealRoomsSnapBackAnimations[room.id]!!
                    // A snap-back exists, so the slider starts at its current value and then
                    // tracks it.
                    holder.traceView.progress = animator.animatedValue as Float
                    animator.addUpdateListener { animation -> holder.traceView.progress = animation.animatedValue as Float }
                } else {
                    // Otherwise the slider starts empty.
                    holder.traceView.progress = 0F
                }
                // Attached only after progress is set, so the assignments above can't reach a
                // listener.
                holder.traceView.swipeViewListener = FeaturedDealTraceListener(this, holder, room)
            }
        } else if (holder is MessageViewHolder) {
            // The panel row is filled in only when the panel has a message; otherwise it is left
            // as it was.
            insightPanel?.let {
                if (it.hasMessage()) {
                    holder.displayInsight(it, isBeingWatched, isWatchUpdateable, enableMarketTracking)
                }
            }
        } else if (holder is NearbyMarketViewHolder) {
            val localPosition = if (insightPanel?.hasMessage() == true) position - 1 else position
            // Suggestion index, as in the wrapper's onNearbyMarketSelected: position 11 with a top
            // panel and 10 rooms items gives 0.
            val roomSuggestion = nearbyMarketSuggestions[localPosition - rooms.size]

            // Map mode cards use the map mode width and fill the height
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = if (mode == 1) mapModeWidth else ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = if (mode == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams

            holder.marketName.maxLines = if (mode == 1) 1 else 2

            val marketName = roomSuggestion.displayName
            val marketPhotoUrl = roomSuggestion.image
            val distanceInKm = roomSuggestion.distance

            holder.marketName.text = marketName
            holder.thumbnailUrl = marketPhotoUrl
            holder.makeImageRequestIfReady()
            // Only a positive distance gets a travel line; 0 or less hides it. Distances up to
            // 0.5632704 km get the walking icon, and longer ones the driving icon.
            if (distanceInKm > 0) {
                // Pick the icon based on how far away the market is
                val icon = if (distanceInKm <= 0.5632704) R.drawable.ic_walking_black else R.drawable.ic_drive_black

                // Depending on the user's locale, meter value could be in either Kilometers or Miles
                val milesOrKilometers: Double
                val readableDistance: String
                // Units follow the default locale, not the view's configuration. en-US converts
                // kilometers to miles, e.g. 12 km × 0.621371192237334 ≈ 7.46, printed as 7.5 mi;
                // every other locale keeps kilometers.
                if (Locale.getDefault().equals(Locale.US)) {
                    milesOrKilometers = 0.621371192237334 * distanceInKm
                    readableDistance = holder.itemView.context.getString(R.string.miles)

                } else {
                    milesOrKilometers = distanceInKm
                    readableDistance = holder.itemView.context.getString(R.string.kilometers)
                }

                // One decimal for short distances, none otherwise
                val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
                // The cut-off is tested on kilometers even when miles are shown: 80 km in en-US is
                // 49.7 mi, printed with no decimals as 50.
                formatter.maximumFractionDigits = if (distanceInKm < 50) 1 else 0

                val formattedNumber = formatter.format(milesOrKilometers)
                val travelTime = holder.itemView.context.getString(R.string.distance_format, formattedNumber, readableDistance)
                holder.travelTime.text = travelTime
                holder.travelTime.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                holder.travelTime.visibility = View.VISIBLE
            } else {
                holder.travelTime.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the whole list. Every field is written before notifying, since the dispatched
     * changes rebind rows from these fields. The badge, unlock-animation and rating state is
     * cleared, so those states start over for the new list.
     */
    fun setHotels(
            roomItems: List<RoomItem>,
            primaryMarket: Market?,
            nearbyMarketSuggestions: List<RoomResponse.NearbyMarketSuggestion>,
            changes: DiffUtil.DiffResult?,
            showWhyTheseHotels: Boolean,
            countryPolicy: String?,
            currency: String?) {
        this.rooms.clear()
        this.rooms.addAll(roomItems)
        this.market = primaryMarket
        this.seenPromoBadges.clear()
        this.featuredDealRoomsAnimationProgress.clear()
        this.featuredDealRatings.clear()
        this.nearbyMarketSuggestions = nearbyMarketSuggestions
        this.currency = currency
        this.countryPolicy = countryPolicy

        // With a DiffResult only the changed rows are notified; without one, every row is rebound.
        if (changes != null) {
            changes.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }

        // The why row is toggled after the main update. When it is shown, itemCount - 1 is its new
        // last index. When it is hidden, itemCount has already dropped by one and so equals the
        // row's old index: 15 rows become 14, and row 14 is removed.
        if (this.showWhyTheseHotels != showWhyTheseHotels) {
            this.showWhyTheseHotels = showWhyTheseHotels
            // The why-these-hotels row is always the last item
            if (showWhyTheseHotels) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    /**
     * Replaces the panel and its watch flags, turns the toggle back on, and rebinds position 0
     * and, when it is shown, the bottom panel row.
     */
    fun setInsightPanel(insightPanel: InsightPanel?, isBeingWatched: Boolean, isWatchUpdateable: Boolean) {
        this.insightPanel = insightPanel
        this.isBeingWatched = isBeingWatched
        this.isWatchUpdateable = isWatchUpdateable
        enableMarketTracking = true
        notifyItemChanged(0)
        if (showBottomInsightPanel()) {
            notifyItemChanged(getBottomInsightPanelPosition())
        }
    }

    /** Whether the list leads with the insight panel row. */
    fun hasMessage(): Boolean = insightPanel.hasMessage()

    /** Rebinds the insight panel rows so a dismissed panel shows again. */
    fun resetDismissal() {
        notifyItemChanged(0)
        if (showBottomInsightPanel()) {
            notifyItemChanged(getBottomInsightPanelPosition())
        }
    }

    /** New hotel stats; the changes of the list they came with are dispatched, or all rows rebound. */
    fun setSocialProof(socialProof: Map<String, HotelStats>, changes: DiffUtil.DiffResult?) {
        this.socialProof = socialProof
        if (changes != null) {
            changes.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    /** New favorites; the changes of the list they came with are dispatched, or all rows rebound. */
    fun setFavorites(favorites: Favorites, changes: DiffUtil.DiffResult?) {
        this.favorites = favorites
        if (changes != null) {
            changes.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Only map-mode cards use this width, so a full rebind is issued only while in map mode; in
     * list mode the width is picked up on a later bind.
     */
    fun setMapModeWidth(mapModeWidth: Int) {
        this.mapModeWidth = mapModeWidth
        if (mode == 1) {
            notifyDataSetChanged()
        }
    }

    /**
     * True only for a watchable panel with a message and more than one rooms item; with one item,
     * or none, there is no bottom panel.
     */
    fun showBottomInsightPanel(): Boolean =
            insightPanel?.hasMessage() == true &&
                    insightPanel?.isSearchWatchable == true &&
                    !Utilities.isEmpty(rooms) &&
                    rooms.size > 1

    /**
     * Callbacks that the adapter's rows raise. The adapter's own listener field implements this
     * interface and forwards to the caller's listener.
     */
    interface HotelListListener {
        fun onFeaturedDealRated(room: Room, ratingState: String?)
        fun onFeaturedDealUnlockTraceMoved(lastKnownProgress: Float, progress: Float, room: Room)
        fun onFeaturedDealUnlocked(room: Room)
        fun onFeaturedDealUnlockFailed(errorMessage: String)
        fun onHotelSelected(clickedHotelEntry: View, room: Room)
        fun onFavoriteBadgeClicked(room: Room, placeType: String)
        fun onFeaturedDealExpired(room: Room)
        fun onInsightPanelToggle(insightPanel: View, toggledOn: Boolean, position: String)
        fun onNearbyMarketSelected(index: Int)
        fun onUpdateWatchedSearch(insightPanel: View, position: String)
        fun onWhyTheseHotelsTapped()
        fun shouldLockScrolling(enableLock: Boolean)
    }

    /**
     * Binds an insight panel row. title, toggle and the update button are looked up as optional,
     * so a layout that lacks them still binds.
     */
    open class MessageViewHolder(itemView: View, val listener: HotelListListener) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.insightIcon)
        val title: TextView? = itemView.findViewById(R.id.title)
        val message: TextView = itemView.findViewById(R.id.message)
        val toggle: SwitchCompat? = itemView.findViewById(R.id.toggle)
        val updateButton: Button? = itemView.findViewById(R.id.update)
        val watchComponents: Group = itemView.findViewById(R.id.watchComponents)
        /**
         * Reported with each toggle and update callback: "top" here, "bottom" in the footer
         * holder.
         */
        @JvmField
        var position: String = "top"

        init {
            itemView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.elevated_material))
        }

        /**
         * Uses messageOn while tracking and messageOff otherwise, with an empty string for a
         * missing message; the footer overrides this with fixed strings.
         */
        open fun determineInsightPanelMessageBody(insightPanel: InsightPanel, isTrackingMarket: Boolean): String =
                (if (isTrackingMarket) insightPanel.messageOn else insightPanel.messageOff).orEmpty()

        open fun displayInsight(insightPanel: InsightPanel, isTrackingMarket: Boolean, isWatchUpdateable: Boolean, enableToggle: Boolean) {
            // Removed first, so setting isChecked during the bind doesn't fire the toggle
            // callback.
            toggle?.setOnCheckedChangeListener(null)

            if (insightPanel.hasMessage()) {
                if (insightPanel.isSearchWatchable) {
                    toggle?.let {
                        // A tap anywhere on the row asks for the opposite of the switch's current
                        // state.
                        itemView.setOnClickListener { view -> listener.onInsightPanelToggle(view, !it.isChecked, position) }
                        it.isChecked = isTrackingMarket
                        // Reports only when the new checked state differs from the icon's
                        // activation, which reflects the tracking state that was last bound.
                        it.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked != icon.isActivated) {
                                listener.onInsightPanelToggle(buttonView, isChecked, position)
                            }
                        }
                    }

                    icon?.isActivated = isTrackingMarket
                    title?.text = if (isTrackingMarket) insightPanel.titleOn else insightPanel.titleOff
                    watchComponents.visibility = View.VISIBLE

                    // In update mode the watch controls are hidden, the row stops taking clicks
                    // and only the update button acts.
                    if (isWatchUpdateable) {
                        watchComponents.visibility = View.GONE
                        itemView.isClickable = false
                        updateButton?.let {
                            it.visibility = View.VISIBLE
                            it.setOnClickListener { view -> listener.onUpdateWatchedSearch(view, position) }
                        }
                        message.setText(R.string.message_update_watched_trip)
                    } else {
                        updateButton?.visibility = View.GONE
                        message.text = determineInsightPanelMessageBody(insightPanel, isTrackingMarket)
                    }
                } else {
                    // A panel that can't be watched shows messageOff with no controls.
                    watchComponents.visibility = View.GONE
                    message.text = insightPanel.messageOff
                }
            }
        }
    }

    /**
     * The why row; any tap on it is reported to the listener.
     */
    class WhyTheseHotelsHolder(itemView: View, listener: HotelListListener) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { listener.onWhyTheseHotelsTapped() }
        }
    }

    /**
     * Bottom panel row: the binding is the same, but it reports "bottom" and uses footer strings
     * for the message.
     */
    class FooterMessageViewHolder(itemView: View, listener: HotelListListener) : MessageViewHolder(itemView, listener) {
        init {
            position = "bottom"
            itemView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.elevated_material))
        }

        override fun determineInsightPanelMessageBody(insightPanel: InsightPanel, isTrackingMarket: Boolean): String =
                itemView.context.getString(
                        if (isTrackingMarket) R.string.footer_watchable_search_message_on
                        else R.string.footer_watchable_search_message_off
                )
    }

    /**
     * Header row for a RoomSection; the bind hides it in map mode or when the label is empty.
     */
    inner class RoomSectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var roomSectionHeader: TextView = view.findViewById(R.id.room_section_header)
    }

    /**
     * Suggestion card. Its thumbnail loads only once both the URL, set by the bind, and the view's
     * measured size, set by the pre-draw listener, are known; whichever arrives last triggers the
     * request through makeImageRequestIfReady.
     */
    inner class NearbyMarketViewHolder(itemView: View,
                                       val placeHolder: Drawable,
                                       listener: HotelListListener) : RecyclerView.ViewHolder(itemView) {
        val travelTime: TextView = itemView.findViewById(R.id.travel_time)
        val marketThumbnail: ImageView = itemView.findViewById(R.id.market_thumbnail)
        val marketName: TextView = itemView.findViewById(R.id.market_name)

        var thumbnailWidth: Int = 0
        var thumbnailHeight: Int = 0
        var thumbnailUrl: String? = null

        init {
            // Reports the raw adapter position; the adapter's wrapper listener converts it to a
            // suggestion index.
            itemView.setOnClickListener { listener.onNearbyMarketSelected(adapterPosition) }
            if (thumbnailWidth == 0 || thumbnailHeight == 0) {
                // Measures the thumbnail once, just before its first draw, and then removes
                // itself.
                marketThumbnail.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        marketThumbnail.viewTreeObserver.removeOnPreDrawListener(this)
                        thumbnailWidth = marketThumbnail.measuredWidth
                        thumbnailHeight = marketThumbnail.measuredHeight
                        makeImageRequestIfReady()
                        return true
                    }
                })
            }

        }

        /**
         * Does nothing until there is a URL and a non-zero size. The request is cropped to the
         * measured size and tagged with this holder.
         */
        fun makeImageRequestIfReady() {
            thumbnailUrl?.let {
                if (thumbnailWidth != 0 && thumbnailHeight != 0) {
                    val url = ImageUtils.formatImageryUrl(it, thumbnailWidth, thumbnailHeight, "crop")
                    ImageUtils.downloadEfficientBitmap(itemView.context, url)
                            .placeholder(placeHolder)
                            .tag(this)
                            .into(marketThumbnail, null)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all adapters and read when holders are created; each adapter sets it from
         * FloodgateUtil in its init.
         */
        var showTranslatedBadges = false

        @JvmStatic
        @LayoutRes
        fun determineMessageLayout(insightPanel: InsightPanel?, position: Int): Int {
            return when {
                insightPanel?.isSearchWatchable == true && position == 0 -> R.layout.list_item_insight_panel_toggle
                insightPanel?.isSearchWatchable == true -> R.layout.footer_insight_panel_toggle
                else -> R.layout.list_item_message
            }
        }
    }

}
