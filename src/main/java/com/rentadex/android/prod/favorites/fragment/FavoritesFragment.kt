/*
 * Shows the user's favorite hotel rooms in a list and acts as the view for FavoritesPresenter,
 * which holds the list state and decides what to show. onCreate rebuilds the presenter from saved
 * state, and onViewCreated attaches the list and search controls and asks the presenter to draw.
 * After that the presenter calls back into this class to format values, toggle visibility, show
 * dialogs and snackbars, record analytics and open other screens. Dialog button clicks are routed
 * by finding which of the presenter's known dialog tags is currently attached. Activity results
 * either reload the favorites or add a hotel returned from search.
 */
package com.rentadex.android.prod.favorites.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.FavoritesFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.favorites.DelayedSearchControlsController
import com.rentadex.android.prod.activity.hotels.HotelSearchActivity
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivityV2
import com.rentadex.android.prod.favorites.fragment.adapter.FavoriteDiffUtilCallback
import com.rentadex.android.prod.favorites.fragment.adapter.FavoritesAdapter
import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.favorites.fragment.presentation.FavoritesPresentation
import com.rentadex.android.prod.favorites.fragment.presenter.FavoritesPresenter
import com.rentadex.android.prod.hotel_room.adapter.HotelRoomAdapter
import com.rentadex.android.prod.hotel_room.animator.HotelRoomItemAnimator
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelCategory
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.favorites.HotelSearchResult
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.MapUtils
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.views.dialog.MaterialDialog
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.DynamicInteger
import com.rentadex.lib_floodgate.util.FloodgateUtil
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.joda.time.Minutes

/**
 * Besides the presenter's view contract, it is the click listener for the adapter's rooms, for tab
 * resets from HomeActivity and for the dialogs it shows.
 */
class FavoritesFragment : RentaDexFragment(), FavoritesPresentation, HomeActivity.TabNavigationListener,
        HotelRoomAdapter.OnRoomClickListener, MaterialDialog.OnMaterialDialogClickListener, MaterialDialog.OnMaterialDialogDismissListener {
    /**
     * Set only between onCreateView and onDestroyView, so the destroyed view hierarchy is not held
     * while the fragment lives on.
     */
    private var nullableViewBinding: FavoritesFragmentBinding? = null
    /**
     * Throws IllegalArgumentException if the view is used outside that window, for example by a
     * callback that arrives after onDestroyView.
     */
    private val viewBinding: FavoritesFragmentBinding get() = nullableViewBinding ?: throw IllegalArgumentException("View is not bound")

    /**
     * Created once in onCreate, so it outlives view recreation; setFavoriteItems edits its items
     * list in place.
     */
    private lateinit var adapter: FavoritesAdapter

    /**
     * Also created once and attached to each new RecyclerView in onViewCreated; the position
     * getters read it.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The presenter gets this wrapper at construction; onResume and onPause forward to it, so it
     * is active only while the fragment is resumed.
     */
    private lateinit var searchController: DelayedSearchControlsController
    private lateinit var presenter: FavoritesPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults for a fresh start: an empty list and no room response or pending removal.
        var favoriteItems: ArrayList<FavoriteItem> = arrayListOf()
        var roomResponse: RoomResponse? = null
        var pendingRemovalHotelRoom: HotelRoomItem? = null

        searchController = DelayedSearchControlsController()
        // The wrapper starts with an UnusableController as its actualController.
        searchController.actualController = DelayedSearchControlsController.UnusableController()
        savedInstanceState?.apply {
            // API 33 and later use the typed getter, older versions the deprecated untyped one; a
            // missing list falls back to an empty list.
            favoriteItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableArrayList(FAVORITE_ITEMS_KEY, FavoriteItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableArrayList<FavoriteItem>(FAVORITE_ITEMS_KEY)
            } ?: arrayListOf()

            roomResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(ROOM_RESPONSE_KEY, RoomResponse::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<RoomResponse>(ROOM_RESPONSE_KEY)
            }

            pendingRemovalHotelRoom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(PENDING_REMOVAL_HOTEL_ROOM_KEY, HotelRoomItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<HotelRoomItem>(PENDING_REMOVAL_HOTEL_ROOM_KEY)
            }
        }

        // The presenter is handed the restored list, room response and pending removal, so it
        // resumes where it was before the fragment was recreated.
        presenter = FavoritesPresenter(
                this,
                rentaDexApplication.favoritesRepo,
                RentaDexSchedulers(),
                searchController,
                rentaDexApplication.session,
                favoriteItems,
                pendingRemovalHotelRoom,
                roomResponse
        )

        // The adapter reports room and favorite clicks back here, and they are forwarded to the
        // presenter.
        adapter = FavoritesAdapter().apply {
            listener = this@FavoritesFragment
        }

        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        nullableViewBinding = FavoritesFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Also clears presenter.disposableManager; the presenter itself is kept and is bound to the
     * next view in onViewCreated.
     */
    override fun onDestroyView() {
        nullableViewBinding = null
        presenter.disposableManager.clear()
        super.onDestroyView()
    }

    /**
     * Dismissing a dialog shown by showDialog drops the room waiting for removal confirmation.
     */
    override fun onDismiss(dialog: DialogInterface) {
        presenter.pendingRemovalHotelRoom = null
    }

    /**
     * Both known dialogs only close on the negative button; nothing is removed.
     */
    override fun onNegativeButtonClicked(dialog: Dialog) {
        dialog?.dismiss()

        // Resolves which dialog is attached, since this listener is shared by every dialog this
        // fragment shows.
        when (presenter.view.getVisibleDialogTag(presenter.availableDialogTags)) {
            "MAX_FAVORITES_DIALOG_TAG" -> {
                // no-op
            }

            "REMOVE_FAVORITE_DIALOG_TAG" -> {
                // no-op
            }
        }
    }

    /**
     * Paired with searchController.onResume in onResume.
     */
    override fun onPause() {
        searchController.dispose()
        super.onPause()
    }

    /**
     * Only the removal dialog acts on the positive button, which confirms removal of the pending
     * room.
     */
    override fun onPositiveButtonClicked(dialog: Dialog) {
        dialog?.dismiss()

        when (presenter.view.getVisibleDialogTag(presenter.availableDialogTags)) {
            "MAX_FAVORITES_DIALOG_TAG" -> {
                // no-op
            }

            "REMOVE_FAVORITE_DIALOG_TAG" -> presenter.confirmFavoriteRemoval()
        }
    }

    /**
     * Runs on every resume, so the viewed event and the rate prompt check repeat each time the
     * screen returns.
     */
    override fun onResume() {
        super.onResume()
        searchController.onResume()
        // Booking limits come from the room response; before one is loaded, 7 and 5 are used as
        // the max check-in and check-out values.
        presenter.searchControlsController.update(
                presenter.view.getDefaultTimeZoneId(),
                presenter.roomResponse?.maxCheckIn() ?: 7,
                presenter.roomResponse?.maxCheckOut() ?: 5,
                presenter.roomResponse?.bookingWindowMessage()
        )
        presenter.view.trackFavoritesViewed()
        presenter.view.showRateAppPromptIfNecessary()
    }

    override fun onRoomClicked(hotelRoomItem: HotelRoomItem) {
        presenter.roomClicked(hotelRoomItem)
    }

    override fun onRoomFavoriteClicked(hotelRoomItem: HotelRoomItem) {
        presenter.roomFavoriteClicked(hotelRoomItem)
    }

    /**
     * Uses the same keys that onCreate reads; the items are copied into an ArrayList because the
     * Bundle method takes that type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(FAVORITE_ITEMS_KEY, ArrayList(presenter.favoriteItems))
        outState.putParcelable(ROOM_RESPONSE_KEY, presenter.roomResponse)
        outState.putParcelable(PENDING_REMOVAL_HOTEL_ROOM_KEY, presenter.pendingRemovalHotelRoom)
        super.onSaveInstanceState(outState)
    }

    /**
     * A tab reset can arrive before onCreate has built the presenter, so it is ignored until then.
     */
    override fun onTabReset() {
        if (!::presenter.isInitialized) return
        presenter.tabReset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.apply {
            favoritesFragmentList.apply {
                layoutManager = this@FavoritesFragment.layoutManager
                itemAnimator = HotelRoomItemAnimator()
                adapter = this@FavoritesFragment.adapter
                // The presenter is told only when scrolling stops (idle state), not for every
                // scrolled pixel.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) presenter.onScrolled()
                    }
                })
            }

            // The presenter gets the controller of this view's search controls, a fresh one each
            // time the view is created.
            presenter.init(
                    searchControlsController = favoritesFragmentSearchControls.controller
            )

            // A dialog restored by the fragment manager after recreation is given this new
            // fragment as its listener again.
            presenter.bindDialogListener(
                    dialogTag = presenter.view.getVisibleDialogTag(presenter.availableDialogTags)
            )

            presenter.updateView()
        }
    }

    /**
     * Expects the fragment under the tag to be a MaterialDialog; a null tag does nothing.
     */
    override fun bindDialogListener(tag: String?) {
        tag?.let {
            (childFragmentManager.findFragmentByTag(it) as MaterialDialog).listener = this
        }
    }

    override fun getCurrentLocationDistance(latitude: Double, longitude: Double, miles: Int): String {
        return MapUtils.getHotelDistanceString(requireContext(), latitude, longitude, miles.toDouble())
    }

    /**
     * DateUtils takes the time zone before the end date, so the arguments are reordered here.
     */
    override fun getDatePickerString(startDate: Date?, startDateOffsetFromToday: Int, endDate: Date?, dateTimeZoneId: String?): String {
        return DateUtils.formatDatePickerString(
                context,
                startDate,
                dateTimeZoneId,
                endDate,
                startDateOffsetFromToday,
                false
        )
    }

    override fun getDefaultTimeZoneId(): String {
        return DateTimeZone.getDefault().id
    }

    /**
     * Returns the pixel size of the promo badge icon.
     */
    override fun getDimensionPixelSize(): Int {
        return resources.getDimensionPixelSize(R.dimen.promo_badge_icon)
    }

    /**
     * Returns the hotel miles radius integer resource.
     */
    override fun getInt(): Int {
        return resources.getInteger(R.integer.hotel_miles_radius)
    }

    /**
     * Null when the location manager has no last known location.
     */
    override fun getLastKnownLatLng(): Pair<Double, Double>? {
        return rentaDexApplication.mLocationManager.mLastKnownLocation?.let { location ->
            Pair(location.latitude, location.longitude)
        }
    }

    /**
     * Gives -1 when the list is empty.
     */
    override fun getLastListItemPosition(): Int {
        return layoutManager.itemCount - 1
    }

    override fun getLastVisibleItemPosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun getMinimumPercentageDiscount(): Int {
        return FloodgateUtil.getValue(DynamicInteger.MIN_PERCENT_DISCOUNT)
    }

    /**
     * Both times are cut to whole seconds and the interval always runs from the earlier to the
     * later time, so the result is never negative. Example: sold out at 10:00:30 with now at
     * 10:03:10 gives 2 minutes 40 seconds, which counts as 2 whole minutes.
     */
    override fun getMinutesSinceSellingOut(soldOutAt: DateTime): Int {
        val now = DateTime.now(soldOutAt.zone).withMillisOfSecond(0)
        val soldOut = DateTime(soldOutAt).withMillisOfSecond(0)
        val interval = when {
            now.isBefore(soldOut) -> Interval(now, soldOut)
            else -> Interval(soldOut, now)
        }

        return Minutes.minutesIn(interval).minutes
    }

    override fun getPointOfInterestDistance(centerLatitude: Double, centerLongitude: Double, poiLatitude: Double, poiLongitude: Double): String? {
        return MapUtils.getDistanceString(
                centerLatitude,
                centerLongitude,
                poiLatitude,
                poiLongitude,
                Int.MAX_VALUE.toDouble(),
                requireContext()
        )
    }

    override fun getQuantityString(stringId: Int, quantity: Int, vararg formatArgs: Any?): String {
        return resources.getQuantityString(stringId, quantity, *formatArgs)
    }

    /**
     * Formats the time relative to now, using the Joda-Time Android helper.
     */
    override fun getRelativeTimeString(time: DateTime): String {
        return net.danlew.android.joda.DateUtils.getRelativeTimeSpanString(context, time).toString()
    }

    /**
     * Returns null when the fragment has no context; prices use the session's currency ISO code.
     */
    override fun getRoomFormattedPrice(price: Double): String? {
        return context?.let {
            StringFormatUtils
                    .formatPrice(price, it, rentaDexApplication.session.currencyIsoCode, false, false)
        }
    }

    override fun getShouldShowTranslatedBadges(): Boolean {
        return FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)
    }

    /**
     * Checks the tags in list order and returns the first one that has an attached fragment, or
     * null if none does.
     */
    override fun getVisibleDialogTag(availableTags: List<String>): String? {
        return availableTags
                .mapNotNull { childFragmentManager.findFragmentByTag(it) }
                .map { fragment -> fragment.tag }
                .firstOrNull()
    }

    /**
     * Request code 3503 is matched in onActivityResult to add the hotel that the search returns.
     */
    override fun launchFavoriteHotelsSearch(existingFavoriteIds: ArrayList<String>) {
        val intent = Intent(activity, HotelSearchActivity::class.java).apply {
            putStringArrayListExtra("existing_favorite_ids", existingFavoriteIds)
        }

        startActivityForResult(intent, 3503)
    }

    /**
     * A floodgate flag chooses between the two details screens; both are started with request code
     * 28, which onActivityResult treats as a reason to reload.
     */
    override fun launchHotelDetails(room: Room) {
        requireActivity().let { activity ->
            val intent = if (FloodgateUtil.getValue(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS)) {
                HotelDetailsActivityV2.getIntent(
                    activity,
                    emptyList(),
                    rentaDexApplication.session.currentMarket,
                    room,
                    null,
                    null,
                    "favorites"
                )
            } else {
                // The classic details screen reads the room from the session, as the hotel list leaves it
                rentaDexApplication.session.selectedRoom = room
                Intent(activity, HotelDetailsActivity::class.java).apply {
                    putExtra("EXTRA_IS_FAVORITE", true)
                    putExtra("EXTRA_CAME_FROM", "favorites")
                }
            }
            activity.startActivityForResult(intent, 28)
        }
    }

    /**
     * Codes 27 and 28 reload favorites whatever the result code is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 27 || requestCode == 28) {
            presenter.reloadFavorites()
        } else if (requestCode == 3503 && resultCode == Activity.RESULT_CANCELED) {
            // Only a RESULT_CANCELED result from the search that carries a found_hotel_result
            // extra adds a favorite; a missing intent or extra does nothing.
            data?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("found_hotel_result", HotelSearchResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<HotelSearchResult>("found_hotel_result")
                }
            }?.let(presenter::addFavorite)
        }
    }

    /**
     * canScrollVertically(-1) is false when the list cannot scroll further up.
     */
    override fun scrollToPosition() {
        // Nothing to do when the list is already at the top
        if (!viewBinding.favoritesFragmentList.canScrollVertically(-1)) return

        viewBinding.favoritesFragmentList.run {
            smoothScrollToPosition(0)
        }
    }

    /**
     * Diffs the adapter's current items against the new list, then replaces the items in place and
     * dispatches the changes, so the list animates instead of fully rebinding.
     */
    override fun setFavoriteItems(favoriteItems: List<FavoriteItem>) {
        adapter.let { favoritesAdapter ->
            val newList = favoriteItems.toMutableList()
            val oldList = favoritesAdapter.items

            // Both lists are copied, because oldList is cleared below and the diff must be
            // computed from the old contents.
            val favoritesDiffUtilCallback = FavoriteDiffUtilCallback(oldList.toList(), newList.toList())
            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(favoritesDiffUtilCallback)
            // Room IDs whose deal badge animation already ran; IDs still present keep their entry
            // so the animation is not replayed.
            val dealBadgeAnimationPlayedItems = favoritesAdapter.dealBadgeAnimationPlayedItems

            // Remove all items that no longer exist from deal badge animation played items
            dealBadgeAnimationPlayedItems.removeAll(
                    // Take the old list
                    oldList
                            // Filter only hotel room items
                            .filterIsInstance<HotelRoomItem>()
                            // Map to list of item IDs that were in the old list
                            .map { it.id }
                            .toMutableList()
                            // Remove all item IDs that are in the new list
                            .apply {
                                // Leaves only the IDs that have disappeared. Example: old rooms A
                                // and B and new rooms B and C remove only A; B stays recorded, and
                                // C is not recorded until its animation plays.
                                removeAll(newList
                                        // Filter only hotel room items
                                        .filterIsInstance<HotelRoomItem>()
                                        // Map to list of item IDs that are in the new list
                                        .map { it.id }
                                )
                            }
            )

            // Clear items in the old list
            oldList.clear()

            // Add all items in the new list
            oldList.addAll(newList)

            // Dispatched after the items are replaced, so the adapter binds against the new
            // contents.
            diffResult.dispatchUpdatesTo(adapter)
        }
    }

    override fun shouldShowFavoritesList(shouldShow: Boolean) {
        // INVISIBLE keeps the list's layout space, unlike the GONE used for the other states.
        viewBinding.favoritesFragmentList.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
    }

    override fun shouldShowLoadingBar(shouldShow: Boolean) {
        viewBinding.favoritesFragmentProgressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowNoFavorites(shouldShow: Boolean) {
        viewBinding.favoritesFragmentNoResults.rootView.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowNoInternet(shouldShow: Boolean) {
        viewBinding.favoritesFragmentNoInternet.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Shown with a message only; the tag given here is what getVisibleDialogTag later finds to
     * route button clicks.
     */
    override fun showDialog(message: String, tag: String?) {
        MaterialDialog.Factory.make(null, message, null, null)
                .apply {
                    listener = this@FavoritesFragment
                    dismissListener = this@FavoritesFragment
                }
                .show(childFragmentManager, tag)
    }

    override fun showRateAppPromptIfNecessary() {
        rentaDexApplication.session.mAppRater
                .promptRateDialogIfNecessary(activity, "other")
    }

    /**
     * Skipped when the fragment has no view.
     */
    override fun showSnackbar(message: String) {
        view?.let { parentView ->
            Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun trackBottomReached() {
        Analytics.track(this, "escape.scrolled_to_bottom")
    }

    override fun trackFavoriteAdded() {
        Analytics.trackFavoritesModification("favorites.added", this, "favorites_list", null, -1)
    }

    override fun trackFavoriteModifyError(errorDetails: ErrorDetails?) {
        Analytics.trackErrorDetails(this, errorDetails)
    }

    override fun trackFavoriteRemoved(confirmed: Boolean) {
        Analytics.trackFavoritesModification("favorites.removed", this, "favorites_list", confirmed, null)
    }

    override fun trackFavoritesViewed() {
        Analytics.track(this, "favorites.viewed")
    }

    override fun trackHotelClicked(room: Room) {
        // Runs inside catchEventExceptions: one generic viewed-hotel event is sent, plus one event
        // for the hotel's category; other categories get only the generic event.
        with(Analytics) {
            catchEventExceptions("trackHotelClickedEvent") {
                val hotel: Hotel = room.hotel

                val context: Context = getAnalyticsOwner(this@FavoritesFragment)

                trackEvent(context.getString(R.string.event_viewed_hotel), null)

                when (HotelCategory.getHotelCategory(hotel.categoryString)) {
                    HotelCategory.Basic -> trackEvent(context.getString(R.string.event_viewed_basic), null)
                    HotelCategory.Charming -> trackEvent(context.getString(R.string.event_viewed_charming), null)
                    HotelCategory.CrashPad -> trackEvent(context.getString(R.string.event_viewed_crashpad), null)
                    HotelCategory.Solid -> trackEvent(context.getString(R.string.event_viewed_solid), null)
                    HotelCategory.HighRoller -> trackEvent(context.getString(R.string.event_viewed_highroller), null)
                    HotelCategory.Hip -> trackEvent(context.getString(R.string.event_viewed_hip), null)
                    HotelCategory.Luxe -> trackEvent(context.getString(R.string.event_viewed_luxe), null)
                    else -> Unit
                }
            }
        }
    }

    override fun trackNoFavoriteResults() {
        Analytics.track(this, "favorites.viewed_empty")
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private companion object {
        const val FAVORITE_ITEMS_KEY = "FAVORITE_ITEMS_KEY"
        const val ROOM_RESPONSE_KEY = "ROOM_RESPONSE_KEY"
        const val PENDING_REMOVAL_HOTEL_ROOM_KEY = "PENDING_REMOVAL_HOTEL_ROOM_KEY"
    }
}
