/*
 * Shows hotel search results for a place either as a vertical list or as a horizontal pager over a
 * map, and carries out the view, search-control and map-control interfaces that
 * HotelListController calls back into. onViewCreated builds the controller and its collaborators,
 * restores saved controller state, lets the fragment arguments override the search, clamps the
 * session check-in date to the bookable window and then wires the two adapters and the
 * subscriptions. From then on the controller drives the screen through update, the room*InList and
 * room*InMap callbacks, the display* state methods and the dialog helpers. Map mode and
 * nearby-market browsing each push an empty placeholder fragment onto the back stack so that back
 * presses can be caught and undone. The binding, adapters and controller exist only between
 * onCreateView and onDestroyView, and every MapView lifecycle call is forwarded by hand.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.activity.hotels.ReverseGeocoder
import com.jakewharton.rxbinding3.view.clicks
import com.rentadex.android.prod.model.RoomItem
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.databinding.FragmentHotelListBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.FTUEView
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.activity.hotels.AddressResultReceiver
import com.rentadex.android.prod.activity.hotels.PromoDialog
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivityV2
import com.rentadex.android.prod.activity.hotels.hotel_list.fragment.FeaturedDealRatingBottomSheetFragment
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.RefreshRoomsTimer
import com.rentadex.android.prod.controls.HotelListMapController
import com.rentadex.android.prod.controls.SearchControlsController
import com.rentadex.android.prod.favorites.fragment.presenter.FavoritesPresenter
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.FTUEInfo
import com.rentadex.android.prod.model.FeaturedDealRatingFeedback
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromotionalModal
import com.rentadex.android.prod.presenters.ImageModel
import com.rentadex.android.prod.presenters.InventoryModel
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.views.dialog.MaterialDialog
import com.rentadex.android.prod.views.recycler_view.layout_manager.FreezableLinearLayoutManager
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.DynamicInteger
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_notifications.util.HtNotificationManager
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class HotelListFragment : RentaDexFragment(), HotelListController.HotelListView, SearchControlsController,
    HotelListMapController, HomeActivity.TabNavigationListener,
    MaterialDialog.OnMaterialDialogClickListener, MaterialDialog.OnMaterialDialogDismissListener,
    FeaturedDealRatingBottomSheetFragment.FeaturedDealRatingBottomSheetListener {

    /**
     * Tags under which this screen's dialogs are added to the activity's support fragment manager.
     * AVAILABLE_DIALOG_TAGS is scanned in its declared order by visibleDialogTag. If two of these
     * dialogs were present at once, the earlier tag in the array wins, so FEATURED_DEAL_ERROR_TAG
     * comes before INVENTORY_ERROR_TAG.
     */
    companion object {
        private const val INVENTORY_ERROR_TAG = "INVENTORY_ERROR_TAG"
        const val FEATURED_DEAL_ERROR_TAG = "FEATURED_DEAL_ERROR_TAG"
        const val FEATURED_DEAL_SOLD_OUT_TAG = "FEATURED_DEAL_SOLD_OUT_TAG"
        const val FEATURED_DEAL_FOUND_NEW_DEAL_TAG = "FEATURED_DEAL_FOUND_NEW_DEAL_TAG"
        const val FEATURED_DEAL_RATING_FEEDBACK_TAG = "FEATURED_DEAL_RATING_FEEDBACK_TAG"
        @JvmField
        val AVAILABLE_DIALOG_TAGS = arrayOf(
            FEATURED_DEAL_ERROR_TAG,
            FEATURED_DEAL_FOUND_NEW_DEAL_TAG,
            FEATURED_DEAL_RATING_FEEDBACK_TAG,
            FEATURED_DEAL_SOLD_OUT_TAG,
            INVENTORY_ERROR_TAG
        )

        /**
         * Builds the fragment with its search arguments. The keys "PLACE_ARG", "extra.HOTEL",
         * "SHOULD_SKIP_ALL_INTERRUPTIONS" and "extra.DEEP_LINK" are read back by these exact
         * strings in onViewCreated, so renaming one here means changing the reader as well. place
         * and deepLink may be null and are stored as null parcelables.
         */
        @JvmStatic
        fun newInstance(place: Place?, placeQuery: String?, hotel: String?, shouldSkipAllInterruptions: Boolean, deepLink: Uri?) =
            HotelListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PLACE_ARG", place)
                    putString("PLACE_QUERY_ARG", placeQuery)
                    putString("extra.HOTEL", hotel)
                    putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", shouldSkipAllInterruptions)
                    putParcelable("extra.DEEP_LINK", deepLink)
                }
            }
    }

    /**
     * Created in onViewCreated and set to null in onDestroyView. Every controller!! in this class
     * therefore assumes the view currently exists.
     */
    var controller: HotelListController? = null

    /**
     * A back stack change listener which leaves map mode or a nearby market when the user
     * presses back.
     */
    var backStackChangedListener: CompositeBackStackChangeListener? = null

    /**
     * Non-null only from onCreateView until onDestroyView. The callbacks the controller may fire
     * at other times check it or isAdded before they touch views.
     */
    var viewBinding: FragmentHotelListBinding? = null
    /**
     * The vertical list adapter gets sectioned hotels and nearby-market suggestions. The map pager
     * adapter is switched to mode 1 and gets the flat hotelsWithoutSections list. Because of that,
     * list indexes are shifted by one whenever hotelListAdapter.hasMessage() reports a leading
     * message row, and pager indexes are never shifted.
     */
    var hotelListAdapter: HotelListAdapter? = null
    var mapPagerAdapter: HotelListAdapter? = null
    var nearbyMarketsItemDecoration: NearbyMarketTitleItemDecoration? = null
    /**
     * Freezable managers let shouldEnableScrolling lock or unlock both lists together.
     */
    var hotelListLayoutManager: FreezableLinearLayoutManager? = null
    var mapListLayoutManager: FreezableLinearLayoutManager? = null

    /**
     * Subscription that turns a click on the map placeholder into switchToMapMode. It is disposed
     * whenever map mode is entered and re-created only on paths that ask for it, namely
     * expandHotelList(true) and displayListMode(true).
     */
    var mapModeClicks: Disposable? = null
    /**
     * Non-null while a list/map transition is running. displayMapMode and displayListMode skip
     * their instant layout while it is set, so an animation is not overridden halfway through.
     * Both animator listeners set it back to null on end or cancel.
     */
    var modeAnimator: AnimatorSet? = null
    var mFTUEView: FTUEView? = null
    var mBottomSheetDialog: BottomSheetDialog? = null
    var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Becomes true when the user comes back from the app-details settings screen that
     * navigateToSettings opens. displayWhereTo reads it to request location again once the
     * permission is no longer denied. onCreate resets it to false for each new fragment instance.
     */
    var permissionSettingShown = false
    /**
     * Its refreshObservable triggers sendInventoryRequest through a subscription made in
     * onViewCreated. updateHotelList restarts it after every result, and onPause clears its
     * disposables.
     */
    val refreshRoomsTimer: RefreshRoomsTimer = RefreshRoomsTimer()

    /**
     * Activity result launchers must be registered before the fragment reaches CREATED, and a
     * field initializer meets that. The result contents are ignored, because only the fact that
     * the settings screen returned matters.
     */
    val appDetailsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        permissionSettingShown = true
    }

    /**
     * Clears the selected room and any upgrade choice held in the shared session. Entering the
     * list therefore never carries a room selection over from an earlier details flow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        rentaDexApplication.session.selectedRoom = null
        rentaDexApplication.session.mUpgrade = null
        rentaDexApplication.session.mUpgradeRoomId = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionSettingShown = false
    }

    /**
     * Inflated without attaching to the container, because the fragment manager attaches the
     * returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentHotelListBinding.inflate(inflater, container, false)

        return viewBinding?.root
    }

    /**
     * The steps run in a fixed order. The controller is built first, then the restored state is
     * applied, the arguments overwrite the search, the check-in date is clamped and the inventory
     * model is seeded. Only after that are dialogs re-bound, adapters attached and subscriptions
     * started. The model and session values have to be settled before any subscription can emit
     * against them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val session = rentaDexApplication.session
        // Floodgate integers are remote-tunable values. The discount threshold reaches
        // HotelViewBinder as a Long, and maxAge reaches InventoryModel as a Long refresh interval
        // for hotel stats.
        val percentageDiscountThreshold = FloodgateUtil.getValue(DynamicInteger.MIN_PERCENT_DISCOUNT)
        val helper = HotelViewBinder.Helper(ImageModel(rentaDexApplication.mPicasso))
        val promoIconSize = this.resources.getDimensionPixelSize(R.dimen.promo_badge_icon)

        val binder =
            HotelViewBinder(session, percentageDiscountThreshold.toLong(), helper, promoIconSize)
        val api = rentaDexApplication.api
        val scheduler = RentaDexSchedulers()
        val maxAge = FloodgateUtil.getValue(DynamicInteger.HOTEL_STATS_REFRESH_INTERVAL)
        // A no-argument Handler binds to the current thread's looper. onViewCreated runs on the
        // main thread, so address results posted to AddressResultReceiver arrive on the main
        // thread.
        val handler = Handler()

        val addressResultReceiver = AddressResultReceiver(handler)
        // The listener gets the fragment and the session, so reverse-geocoded addresses can be
        // applied back to this screen.
        addressResultReceiver.mListener = HotelListAddressResultListener(this, session)

        val addressFetcher = ReverseGeocoder(addressResultReceiver)
        val mNetworkConnectivityManager = rentaDexApplication.mNetworkConnectivityManager
        val scheduler1 = RentaDexSchedulers()
        val notificationManager = HtNotificationManager.getInstance(rentaDexApplication)
        // The fragment itself is passed three times because it carries out several of the
        // interfaces the controller takes as collaborators. The two RentaDexSchedulers instances
        // are separate objects handed to different constructor slots.
        val controller = HotelListController(
            this, session, api, scheduler,
            InventoryModel(
                requireContext(),
                api,
                scheduler,
                maxAge.toLong(),
                session
            ),
            HotelListController.HotelListDiffer(),
            this,
            this,
            addressFetcher,
            rentaDexApplication.favoritesRepo,
            HotelListController.AnalyticsModel(
                rentaDexApplication, getString(R.string.message_update_watched_trip),
                getString(R.string.footer_watchable_search_message_off),
                getString(R.string.footer_watchable_search_message_on)
            ),
            refreshRoomsTimer,
            mNetworkConnectivityManager,
            scheduler1,
            notificationManager
        )
        this.controller = controller
        // These keys match the ones written in onSaveInstanceState. On a first creation
        // savedInstanceState is null, so errorAction is null, foundNewFeaturedDeal is false,
        // roomBeingRated is null and ratingState falls back to "none".
        val savedModel = savedInstanceState?.getParcelable<HotelListUiModel>("HotelListFragment.MODEL")
        val savedErrorAction = savedInstanceState?.getString("ERROR_ACTION")
        val foundNewFeaturedDeal =
            savedInstanceState != null && savedInstanceState.getBoolean(
                "FOUND_NEW_FEATURED_DEAL_KEY",
                false
            )
        val roomBeingRated =
            if (savedInstanceState != null) savedInstanceState.getParcelable<Room>(
                "FEATURED_DEAL_ROOM_BEING_RATED_KEY"
            ) else null
        val savedRatingState =
            if (savedInstanceState != null) savedInstanceState.getString(
                "FEATURED_DEAL_RATING_STATE_KEY",
                "none"
            ) else "none"
        val args = arguments
        val place = if (args != null) args.getParcelable<Place>("PLACE_ARG") else null
        val hotel = args?.getString("extra.HOTEL")
        val shouldSkipAllInterruptions =
            args != null && args.getBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", false)
        val deepLink = if (args != null) args.getParcelable<Uri>("extra.DEEP_LINK") else null
        // When arguments exist but lack "extra.DEEP_NAVIGATION", getInt returns 0, not -1. The
        // value is -1 only when there are no arguments at all.
        val deepNavigation = if (args != null) args.getInt("extra.DEEP_NAVIGATION") else -1

        // When the user state should be reset, the restored model starts from the default search
        val model =
            if (args != null && savedModel != null && args.getBoolean("HomeActivity.SHOULD_RESET_USER_STATE", false)) {
                savedModel.copy(isInMapMode = false)
            } else {
                savedModel
            }
        controller.errorAction = savedErrorAction
        controller.foundNewFeaturedDeal = foundNewFeaturedDeal
        controller.roomBeingRated = roomBeingRated
        controller.ratingState = savedRatingState
        // Can be non-null in different scenarios (rotation, background/foreground, navigating back)
        if (model != null) {
            // Marks the model as restored. updateViewIfRestored, called from onResume, uses this
            // to redraw from the saved state instead of waiting for a new response.
            controller.model = model
            controller.hasRestoredModel = true
        }

        // True when the model's place and the argument place differ, including when only one of
        // them is null. Saved A with argument B gives true. Saved A with no argument gives true
        // through the first clause. Saved null with argument A gives true through the second
        // clause. Both null gives false.
        if (controller.model.place != null && controller.model.place != place
            || controller.model.place == null && place != null
        ) {
            val model1 = controller.model
            // The model's place differs from the place in the arguments, so clear the new search date
            controller.model = model1.copy()
        }

        // The arguments always overwrite these fields, even on a restored model. A null place
        // argument therefore replaces a restored place with null.
        controller.model = controller.model.copy(
            hotelId = hotel,
            shouldSkipAllInterruptions = shouldSkipAllInterruptions,
            place = place,
            deepLink = deepLink,
            deepNavigationDestination = deepNavigation
        )
        val session1 = controller.session
        val modelPlace = controller.model.place
        val modelMarket = controller.model.market
        // Works out "now" in the search location's time zone from server time. A place wins over a
        // market. The place offset is given in seconds and converted to milliseconds, so an offset
        // of -18000 becomes -18,000,000 ms, which is UTC-05:00. With neither a place nor a market,
        // the device clock in its default zone is used.
        val navDateTime: DateTime = when {
            modelPlace != null -> {
                // Shift by place time
                val seconds = modelPlace.timeZoneOffset
                DateUtils.getMarketBookingDateTime(
                    session1.getServerTime(true),
                    DateTimeZone.forOffsetMillis(TimeUnit.SECONDS.toMillis(seconds.toLong()).toInt())
                )
            }
            modelMarket != null -> {
                // Shift by market time
                DateUtils.getMarketBookingDateTime(
                    session1.getServerTime(true),
                    DateTimeZone.forID(modelMarket.timeZone)
                )
            }
            else -> DateTime.now()
        }
        val now = navDateTime.toLocalDate()
        // The session check-in date is used if one is set, otherwise today in the zone above.
        var checkIn = if (session1.checkInDate != null) {
            LocalDate(session1.checkInDate)
        } else {
            now
        }
        val response: RoomResponse? = session1.memoryCache.lastRoomResponse
        // The bookable window runs from today through today plus (max - 1) days. max is 7 when no
        // room response is cached. With max 7, a check-in 9 days ahead is pulled back to day 6,
        // and a check-in yesterday is moved forward to today.
        val max = response?.maxCheckIn() ?: 7
        val lastDay = now.plusDays(max - 1)
        // DateUtils.sCheckInDateUpdated is a static flag that is set to true right after this
        // block. The number of nights is reset to 1 only if a stale date is found before that
        // first pass, and later passes keep the length of stay.
        if (checkIn.isBefore(now)) {
            checkIn = now
            if (!DateUtils.sCheckInDateUpdated) {
                BugsnagUtils.breadcrumb("Length of stay reset.")
                session1.selectedNumberOfNights = 1
            }
        } else if (checkIn.isAfter(lastDay)) {
            checkIn = lastDay
        }
        // The clamped date is always written back at noon on the chosen day. The second argument
        // is true when the session already held a date and false when today was filled in as the
        // default.
        if (session1.checkInDate != null) {
            session1.setCheckInDate(checkIn.toLocalDateTime(DateUtils.NOON).toDate(), true)
        } else {
            session1.setCheckInDate(checkIn.toLocalDateTime(DateUtils.NOON).toDate(), false)
        }
        DateUtils.sCheckInDateUpdated = true
        // A restored inventory response seeds the inventory model with its market city and its
        // hotel ID order. Null IDs are filtered out before the list is pushed into the hotelIds
        // subject.
        val inventoryResponse: RoomResponse? = controller.model.inventoryResponse
        if (inventoryResponse != null) {
            val cityId = inventoryResponse.marketCityId
            val hotelIdsInOrder = controller.model.inventoryResponse!!.hotelIdsInOrder
            val inventoryModel = controller.inventoryModel
            inventoryModel.marketCityId = cityId
            inventoryModel.hotelIds.onNext(hotelIdsInOrder.filterNotNull())
        }
        controller.track.trackInventoryPageView()
        // Dialog fragments that survive recreation keep their arguments, but not the listener
        // fields set in code. A dialog that is still showing is therefore re-bound to this new
        // instance. The rating feedback tag belongs to a bottom sheet fragment, and every other
        // tag here is a MaterialDialog.
        val dialogFragmentTag = visibleDialogTag
        if (!Utilities.isEmpty(dialogFragmentTag)) {
            if (dialogFragmentTag != FEATURED_DEAL_RATING_FEEDBACK_TAG) {
                val dialog =
                    (requireActivity().supportFragmentManager.findFragmentByTag(visibleDialogTag) as MaterialDialog)
                dialog.listener = this
                dialog.dismissListener = this
            } else {
                (requireActivity().supportFragmentManager.findFragmentByTag(
                    visibleDialogTag
                ) as FeaturedDealRatingBottomSheetFragment).listener = this
            }
        }

        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireActivity(), R.color.ht_dark_status_bar_translucent)

        val aspectRatioWidth = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_WIDTH)
        val aspectRatioHeight = FloodgateUtil.getValue(DynamicInteger.HOTEL_IMAGE_VIEW_RATIO_HEIGHT)
        // Both adapters share one binder, session, controller and image aspect ratio. They differ
        // only in mode and in the data pushed into them.
        hotelListAdapter = HotelListAdapter(
            requireActivity(),
            binder,
            rentaDexApplication.mPicasso,
            rentaDexApplication.session, controller,
            aspectRatioWidth,
            aspectRatioHeight
        )
        mapPagerAdapter = HotelListAdapter(
            requireActivity(),
            binder,
            rentaDexApplication.mPicasso,
            rentaDexApplication.session, controller,
            aspectRatioWidth,
            aspectRatioHeight
        )
        hotelListLayoutManager = FreezableLinearLayoutManager(requireContext())
        mapListLayoutManager = FreezableLinearLayoutManager(requireContext())
        // The pager scrolls sideways, while the list keeps the default vertical orientation.
        mapListLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL

        viewBinding!!.hotelList.layoutManager = hotelListLayoutManager
        viewBinding!!.map.viewBinding.mapPager.layoutManager = mapListLayoutManager
        // Mode 1 lays the adapter out as the horizontal map pager
        mapPagerAdapter!!.mode = 1
        mapPagerAdapter!!.notifyDataSetChanged()
        viewBinding!!.hotelList.adapter = hotelListAdapter

        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 72f,
            requireContext().resources.displayMetrics
        )
        // The decoration's title is replaced in updateHotelList with the model's nearby-market
        // title.
        nearbyMarketsItemDecoration = NearbyMarketTitleItemDecoration()
        viewBinding!!.hotelList.addItemDecoration(
            nearbyMarketsItemDecoration!!
        )
        viewBinding!!.map.setHotelAdapter(mapPagerAdapter)
        // Tapping the placeholder over the map area starts the animated switch into map mode.
        mapModeClicks =
            viewBinding!!.mapPlaceHolder.clicks()
                .subscribe { switchToMapMode() }

        // With pinned controls, EXIT_UNTIL_COLLAPSED keeps the toolbar at its minimum height, and
        // the pinned listener measures against the full scroll range. Unpinned, ENTER_ALWAYS
        // brings the toolbar back on any downward scroll, and the unpinned listener subtracts the
        // toolbar height. The chosen listener is stored so that onDestroyView removes the same
        // instance it added.
        if (FloodgateUtil.getValue(DynamicBoolean.PIN_SEARCH_CONTROLS)) {
            appBarOffsetListener = pinnedAppBarOffsetListener
            val layoutParams =
                viewBinding!!.toolbarLayout.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        } else {
            appBarOffsetListener = unpinnedAppBarOffsetListener
            val layoutParams =
                viewBinding!!.toolbarLayout.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }
        viewBinding!!.appBar.addOnOffsetChangedListener(appBarOffsetListener)
        // MapView needs its own onCreate call with the nested bundle that onSaveInstanceState
        // stored under "HotelListMapView.HOTELS_MAP". That bundle is null on a first creation.
        viewBinding!!.map.viewBinding.mapView.onCreate(if (savedInstanceState != null) savedInstanceState.getBundle("HotelListMapView.HOTELS_MAP") else null)
        // A reset request expands the app bar without animation. resetUserState is posted so it
        // runs after the work already queued on the UI thread, including the current layout.
        if (requireArguments().getBoolean("HomeActivity.SHOULD_RESET_USER_STATE", false)
            && viewBinding != null
        ) {
            viewBinding!!.appBar.setExpanded(true, false)
            viewBinding!!.appBar.post(controller::resetUserState)
        }

        // The rating subscriptions are seeded with the restored ratingState and roomBeingRated, so
        // a rating flow survives recreation. Subscriptions added to controller.disposables end
        // when onDestroyView disposes that composite. Each refresh tick sends a new inventory
        // request.
        controller.subscribeToFavoritesRepo()
        controller.setupRateYourDealSubscriptions(
            controller.rateFeaturedDealRoomObservable,
            controller.rateFeaturedDealApiSingle,
            controller.ratingState,
            controller.roomBeingRated
        )
        controller.sendFeaturedDealRatingFeedback(controller.featuredDealFeedbackObservable, controller.featuredDealFeedbackApiSingle)
        controller.disposables.add(
            controller.inventoryModel.socialProofs
                .subscribe({ socialProof -> controller.updateSocialProof(socialProof) }, { error -> ErrorLogger.error(error) })
        )
        controller.disposables.add(
            controller.refreshRoomsTimer.refreshObservable.subscribe { controller.sendInventoryRequest() }
        )
    }

    /**
     * Writes every value that onViewCreated reads back, under the same keys. The MapView state
     * goes into its own nested bundle. This requires a live controller and binding.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val controller = controller!!
        outState.putParcelable("HotelListFragment.MODEL", controller.model)
        outState.putString("ERROR_ACTION", controller.errorAction)
        outState.putBoolean(
            "FOUND_NEW_FEATURED_DEAL_KEY",
            controller.foundNewFeaturedDeal
        )
        outState.putString(
            "FEATURED_DEAL_RATING_STATE_KEY",
            controller.ratingState
        )
        outState.putParcelable(
            "FEATURED_DEAL_ROOM_BEING_RATED_KEY", controller.roomBeingRated
        )

        val mapBundle = Bundle()
        viewBinding!!.map.viewBinding.mapView.onSaveInstanceState(mapBundle)
        outState.putBundle("HotelListMapView.HOTELS_MAP", mapBundle)
    }

    /**
     * MapView is resumed first, then the map and search controllers. updateViewIfRestored runs
     * before controller.onResume, so restored content is drawn before new location and locale data
     * start a request.
     */
    override fun onResume() {
        super.onResume()

        viewBinding!!.map.viewBinding.mapView.onResume()

        viewBinding!!.map.controller.onResume()
        viewBinding!!.searchControls.controller.onResume()

        val controller = controller!!
        controller.updateViewIfRestored()
        controller.onResume(
            rentaDexApplication.mLocationManager.mLastKnownLocation,
            Utilities.getLocale(requireContext())
        )

        // A fresh composite listener is built on every resume and removed in onPause. At most one
        // instance is therefore registered with the parent fragment manager at a time.
        backStackChangedListener = CompositeBackStackChangeListener().apply { listeners = listOf(
            MapModeBackStackListener(this@HotelListFragment, viewBinding!!.map.controller),
            NearbyMarketBackStackChangedListener(this@HotelListFragment, controller)
        ) }
        parentFragmentManager.addOnBackStackChangedListener(backStackChangedListener!!)
    }

    /**
     * The back stack listener is removed before the two placeholder entries are popped inclusively
     * by name. The listener is not notified for these pops, and the screen does not keep stale
     * map-mode or nearby-market entries while it is away. Clearing the timer's disposables stops
     * periodic refreshes until the next updateHotelList.
     */
    override fun onPause() {
        super.onPause()

        viewBinding!!.map.viewBinding.mapView.onPause()
        viewBinding!!.searchControls.controller.dispose()
        viewBinding!!.map.controller.disposables.clear()

        parentFragmentManager
            .removeOnBackStackChangedListener(backStackChangedListener!!)
        parentFragmentManager
            .popBackStack("NearbyMarketStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        parentFragmentManager
            .popBackStack("MAP_MODE", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        backStackChangedListener = null
        refreshRoomsTimer.disposables.clear()
    }

    /**
     * MapView needs onStart and onStop forwarded from the host.
     */
    override fun onStart() {
        super.onStart()

        viewBinding!!.map.viewBinding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()

        viewBinding!!.map.viewBinding.mapView.onStop()
    }

    /**
     * onLowMemory can arrive while no view exists, so the binding is checked first.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        if (viewBinding != null) {
            viewBinding!!.map.viewBinding.mapView.onLowMemory()
        }
    }

    /**
     * dispose, unlike clear, leaves the composite unusable, which works because the next
     * onViewCreated builds a new controller. Cancelling the animator runs its cancel path into
     * onAnimationEnd while viewBinding is still set. The adapters are detached before the binding
     * is dropped, and super runs last.
     */
    override fun onDestroyView() {
        controller!!.disposables.dispose()
        controller = null
        if (mapModeClicks != null) {
            mapModeClicks!!.dispose()
            mapModeClicks = null
        }
        if (modeAnimator != null) {
            modeAnimator!!.cancel()
            modeAnimator = null
        }

        viewBinding!!.appBar.removeOnOffsetChangedListener(appBarOffsetListener)
        viewBinding!!.hotelList.adapter = null
        hotelListAdapter = null
        viewBinding!!.map.setHotelAdapter(null)
        mapPagerAdapter = null
        viewBinding!!.map.viewBinding.mapView.onDestroy()

        viewBinding = null
        super.onDestroyView()
    }

    /**
     * Called when the user re-selects this tab. It expands the app bar with animation and tells
     * the map through hotelTabResets.
     */
    override fun onTabReset() {
        if (viewBinding != null) {
            viewBinding!!.appBar.setExpanded(true, true)
            viewBinding!!.map.hotelTabResets.onNext(Unit)
        }
    }

    /**
     * The controller pushes the whole UI model here, and it is passed on to the search controls
     * and the map. Nothing happens when there is no view.
     */
    override fun update(model: HotelListUiModel) {
        if (viewBinding != null) {
            viewBinding!!.searchControls.controller.update(model)
            viewBinding!!.map.controller.update(model)
        }
    }

    /**
     * Only the HotelListUiModel overload is supported by this screen, and this one always throws.
     */
    override fun update(
        hotelId: String,
        noOfNights: Int,
        numberOfGuests: Int,
        date: String?
    ) {
        throw IllegalStateException("Update this Controller using update(HotelListUiModel)")
    }

    /**
     * Passes the favorites presenter on to the search controls controller.
     */
    override fun hotelSearchListener(presenter: FavoritesPresenter) {
        viewBinding!!.searchControls.controller.hotelSearchListener(presenter)
    }

    /**
     * Falls back to R.string.favorite_add_fail as the default text when building the message from
     * the exception. Nothing is shown when detached.
     */
    override fun onAddFavoriteError(e: RentaDexException) {
        if (activity == null) {
            return
        }
        val errorMessage = Utilities.getRentaDexExceptionMessage(
            e,
            getString(R.string.favorite_add_fail)
        )
        MessageUtils.showAlertDialog(activity, errorMessage, false)
    }

    /**
     * The unpinned bar measures progress over its collapsing part only. With totalScrollRange 300
     * and a toolbar minimum height of 100, updateState receives 200 along with the current offset
     * i. Results other than 1 or 2 change nothing.
     */
    val unpinnedAppBarOffsetListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            val scrollRange = appBarLayout.totalScrollRange
            val collapsingRange = scrollRange - viewBinding!!.toolbarLayout.minimumHeight
            val result = viewBinding!!.searchControls.updateState(collapsingRange, i)
            // 1 shows the map, 2 hides it
            when (result) {
                1 -> viewBinding!!.map.showMap()
                2 -> viewBinding!!.map.hideMap()
            }
        }
    }

    /**
     * The pinned variant passes the full totalScrollRange, because the toolbar itself never
     * scrolls away.
     */
    val pinnedAppBarOffsetListener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            val scrollRange = appBarLayout.totalScrollRange
            val result = viewBinding!!.searchControls.updateState(scrollRange, i)
            when (result) {
                1 -> viewBinding!!.map.showMap()
                2 -> viewBinding!!.map.hideMap()
            }
        }
    }

    /**
     * Passes the map listener on to the embedded map controller.
     */
    override fun setListener(listener: HotelListMapController.HotelListMapListener) {
        viewBinding!!.map.controller.setListener(listener)
    }

    /**
     * Jumps both lists to their first item and expands the app bar without animation. It does
     * nothing without a view.
     */
    override fun resetHotelListPosition() {
        if (viewBinding != null) {
            viewBinding!!.appBar.setExpanded(true, false)
            viewBinding!!.hotelList.scrollToPosition(0)
            viewBinding!!.map.viewBinding.mapPager.scrollToPosition(0)
        }
    }

    override fun shouldEnableScrolling(scrollEnabled: Boolean) {
        hotelListLayoutManager!!.scrollEnabled = scrollEnabled
        mapListLayoutManager!!.scrollEnabled = scrollEnabled
    }

    /**
     * Adds an empty, viewless fragment tagged "previous-market" under the back stack name
     * "NearbyMarketStack". A back press pops it, NearbyMarketBackStackChangedListener reacts, and
     * onPause pops the same name inclusively.
     */
    override fun addNearbyMarketBackstack() {
        val mFragmentChangeListener = Fragment()
        parentFragmentManager
            .beginTransaction()
            .add(mFragmentChangeListener, "previous-market")
            .addToBackStack("NearbyMarketStack")
            .commit()
    }

    /**
     * Always throws. This screen's controller disposables are released by the fragment in
     * onDestroyView instead.
     */
    override fun dispose() {
        throw IllegalStateException("Don't dispose from this Controller")
    }

    /**
     * Behaves as if the map's list-mode button had been pressed.
     */
    override fun returnToListMode() {
        viewBinding!!.map.controller.onListModeButtonPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun expandHotelList(closePreviousTab: Boolean) {
        if (mapModeClicks != null) {
            mapModeClicks!!.dispose()
        }
        viewBinding!!.mapPlaceHolder.visibility = View.VISIBLE
        if (closePreviousTab) {
            val previousMarketsDisposable =
                viewBinding!!.mapPlaceHolder.clicks()
                    .subscribe { switchToMapMode() }
            mapModeClicks = previousMarketsDisposable
        }

        // Slide the map pager out, then slide the hotel list in
        val mapView = viewBinding!!.map.viewBinding.mapPagerLayout
        val slideOffAnimator =
            ObjectAnimator.ofFloat(mapView, View.TRANSLATION_X, 0f, mapView.right.toFloat())
        slideOffAnimator.interpolator = AccelerateDecelerateInterpolator()
        viewBinding!!.hotelList.scrollToPosition(0)
        viewBinding!!.hotelList.visibility = View.VISIBLE
        viewBinding!!.hotelList.translationY = viewBinding!!.root.height.toFloat()
        val hotelListSlideOnAnimator =
            ObjectAnimator.ofFloat(viewBinding!!.hotelList, View.TRANSLATION_Y, 0f)
        hotelListSlideOnAnimator.interpolator = AccelerateDecelerateInterpolator()
        modeAnimator = AnimatorSet()
        modeAnimator!!.play(slideOffAnimator).before(hotelListSlideOnAnimator)
        modeAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (viewBinding != null) {
                    viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.GONE
                }
                modeAnimator = null
            }

            // Routing cancel to the end handler hides the pager and clears modeAnimator on both
            // paths.
            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }
        })
        modeAnimator!!.start()
        parentFragmentManager
            .popBackStack("MAP_MODE", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Market tracking in the list adapter stays off while a trip request is pending. It is turned
     * back on only through insightPanelToggleEnabled.
     */
    override fun tripRequestInFlight() {
        hotelListAdapter!!.enableMarketTracking = false
    }

    /**
     * Both adapters get the same changes, market, country policy and currency. The pager gets the
     * unsectioned hotels, no nearby suggestions and false for hotel availability. The loading
     * views are hidden, and the date controls that displayWhereTo and displayMarketUnsupported
     * disable are enabled again. The refresh timer restarts, so the next automatic refresh is
     * timed from this update.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun updateHotelList(model: HotelListUiModel) {
        // Don't update the UI if it's not attached
        if (!isAdded) {
            return
        }
        nearbyMarketsItemDecoration!!.title = model.nearbyMarketTitle
        val hotelListAdapter = hotelListAdapter!!
        hotelListAdapter.setHotels(
            model.hotels,
            model.inventoryResponse?.primaryMarket,
            model.nearbyMarketSuggestions,
            model.changes,
            model.hasAvailableHotels,
            model.inventoryResponse?.countryPolicy,
            model.currency
        )
        hotelListAdapter.setInsightPanel(
            model.insightPanel,
            model.isBeingWatched(),
            model.isWatchedSearchOptionsUpdated
        )
        mapPagerAdapter!!.setHotels(
            model.hotelsWithoutSections,
            model.inventoryResponse?.primaryMarket,
            emptyList(),
            model.changes,
            false,
            model.inventoryResponse?.countryPolicy,
            model.currency
        )
        viewBinding!!.progressBar.visibility = View.GONE
        viewBinding!!.loadingText.visibility = View.GONE
        viewBinding!!.loadingImage.visibility = View.GONE

        // Re-enable the date controls now that results are shown
        viewBinding!!.searchControls.datePicker.isEnabled = true
        viewBinding!!.searchControls.`when`.isEnabled = true

        // Make area where map would be visible consume events even the map is not present
        if (model.hotels.isEmpty()) {
            viewBinding!!.mapPlaceHolder.setOnTouchListener { _, _ -> true }
        }
        refreshRoomsTimer.restartTimer()
    }

    /**
     * Payload 0 asks each adapter for a partial rebind of the footer, not a full rebind. With a
     * message row present, list index 2 becomes adapter position 3, while the pager uses index 2
     * as given.
     */
    override fun updateHotelCardFooterSection(rooms: List<RoomItem>, index: Int) {
        val hotelListAdapter = hotelListAdapter!!
        hotelListAdapter.rooms = rooms.toMutableList()
        hotelListAdapter.notifyItemChanged(
            index + if (hotelListAdapter.hasMessage()) 1 else 0,
            0
        )
        val mapPagerAdapter = mapPagerAdapter!!
        mapPagerAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.notifyItemChanged(index, 0)
    }

    /**
     * toMutableList gives each adapter its own new list, so changes made through one adapter do
     * not show in the other.
     */
    override fun roomRemovedFromList(rooms: List<RoomItem>, index: Int) {
        val hotelListAdapter = hotelListAdapter!!
        val mapPagerAdapter = mapPagerAdapter!!
        hotelListAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.rooms = rooms.toMutableList()
        hotelListAdapter.notifyItemRemoved(index + if (hotelListAdapter.hasMessage()) 1 else 0)
        mapPagerAdapter.notifyItemRemoved(index)
    }

    /**
     * Payload 1 marks a timer-only refresh of the featured deal card. The pager counterpart below
     * uses the same payload without the message offset.
     */
    override fun featuredDealTimerUpdatedInList(rooms: List<RoomItem>, index: Int) {
        val hotelListAdapter = hotelListAdapter!!
        hotelListAdapter.rooms = rooms.toMutableList()
        hotelListAdapter.notifyItemChanged(
            index + if (hotelListAdapter.hasMessage()) 1 else 0,
            1
        )
    }

    override fun featuredDealTimerUpdatedInMap(rooms: List<RoomItem>, index: Int) {
        val mapPagerAdapter = mapPagerAdapter!!
        mapPagerAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.notifyItemChanged(index, 1)
    }

    /**
     * No payload is passed, so the whole card rebinds. The list position is shifted past a message
     * row when there is one.
     */
    override fun roomUpdatedInList(rooms: List<RoomItem>, index: Int) {
        val hotelListAdapter = hotelListAdapter!!
        hotelListAdapter.rooms = rooms.toMutableList()
        hotelListAdapter.notifyItemChanged(index + if (hotelListAdapter.hasMessage()) 1 else 0)
    }

    override fun roomUpdatedInMap(rooms: List<RoomItem>, index: Int) {
        val mapPagerAdapter = mapPagerAdapter!!
        mapPagerAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.notifyItemChanged(index)
    }

    /**
     * Both ends of the move are shifted by the same offset. With a message row, a move from 0 to 4
     * is reported as 1 to 5.
     */
    override fun roomMovedInList(rooms: List<RoomItem>, oldIndex: Int, newIndex: Int) {
        val hotelListAdapter = hotelListAdapter!!
        hotelListAdapter.rooms = rooms.toMutableList()
        hotelListAdapter.notifyItemMoved(
            oldIndex + if (hotelListAdapter.hasMessage()) 1 else 0,
            newIndex + if (hotelListAdapter.hasMessage()) 1 else 0
        )
    }

    override fun roomMovedInMap(rooms: List<RoomItem>, oldIndex: Int, newIndex: Int) {
        val mapPagerAdapter = mapPagerAdapter!!
        mapPagerAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.notifyItemMoved(oldIndex, newIndex)
    }

    override fun roomRemovedFromMap(rooms: List<RoomItem>, index: Int) {
        val mapPagerAdapter = mapPagerAdapter!!
        mapPagerAdapter.rooms = rooms.toMutableList()
        mapPagerAdapter.notifyItemRemoved(index)
    }

    /**
     * Makes a dismissed insight panel eligible to show again.
     */
    override fun resetInsightPanelDismissal() {
        hotelListAdapter!!.resetDismissal()
    }

    override fun insightPanelToggleEnabled() {
        hotelListAdapter!!.enableMarketTracking = true
    }

    override fun insightPanelToggleDisabled() {
        hotelListAdapter!!.enableMarketTracking = false
    }

    /**
     * The guard protects against controller emissions that arrive while the fragment is detached,
     * when the adapters may be null. The same reasoning covers redrawHotels and updateFavorites.
     */
    override fun updateSocialProof(model: HotelListUiModel) {
        // Don't update the UI if it's not attached
        if (!isAdded) {
            return
        }
        hotelListAdapter!!.setSocialProof(model.socialProof, model.changes)
        mapPagerAdapter!!.setSocialProof(model.socialProof, model.changes)
    }

    override fun redrawHotels() {
        // Don't update the UI if it's not attached
        if (!isAdded) {
            return
        }
        hotelListAdapter!!.notifyDataSetChanged()
        mapPagerAdapter!!.notifyDataSetChanged()
    }

    override fun updateFavorites(model: HotelListUiModel) {
        // Don't update the UI if it's not attached
        if (!isAdded) {
            return
        }
        hotelListAdapter!!.setFavorites(model.favorites, model.changes)
        mapPagerAdapter!!.setFavorites(model.favorites, model.changes)
    }

    override fun showErrorSnackbar(error: String) {
        MessageUtils.createSnackbar(requireActivity(), error).show()
    }

    /**
     * The snackbar action opens the app-details settings screen, and showing the banner is tracked
     * as an analytics event.
     */
    override fun displayEnablePushWarning(view: View) {
        if (!isAdded) {
            return
        }
        Snackbar.make(
            view,
            getString(R.string.track_rates_notifications_disabled_message),
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.settings) { navigateToSettings() }
            .show()
        Analytics.track(this, "app.push.permissions_banner.shown")
    }

    override fun displayStopWatchingSearch(view: View) {
        Snackbar.make(view, view.resources.getText(R.string.rate_tracking_off), Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Opens the system settings page for this package. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * that screen out of the back stack and the recents list. It goes through appDetailsLauncher
     * so that the return sets permissionSettingShown.
     */
    private fun navigateToSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireActivity().packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        appDetailsLauncher.launch(intent)
    }

    /**
     * Builds a two-part text with a 24sp light title, a blank line, and a 15sp light message. A
     * title of length 8 gives "title\n\n" of length 10, so the message spans run from 10 to 10
     * plus the message length. When fine location is denied, the message variant changes and a
     * settings link is appended. Both date controls are disabled until results arrive.
     */
    override fun displayWhereTo() {
        if (!isAdded) {
            return
        }
        val showPermissions =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        val textSize1 = AbsoluteSizeSpan(24, true)
        val typeFace1 = TypefaceSpan("sans-serif-light")
        val titleText = SpannableString(getString(R.string.title_where_to))
        val textSize2 = AbsoluteSizeSpan(15, true)
        val typeFace2 = TypefaceSpan("sans-serif-light")
        val messageText =
            SpannableString(
                getString(
                    if (showPermissions) R.string.message_search_above_with_permissions
                    else R.string.message_search_above
                )
            )
        val description = SpannableStringBuilder(titleText.toString() + "\n\n")
        val index = description.length
        description.append(messageText)
        description.setSpan(textSize1, 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace1, 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(textSize2, index, index + messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace2, index, index + messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod. The
        // underline is turned off so the link matches the surrounding style.
        if (showPermissions) {
            viewBinding!!.loadingText.movementMethod = LinkMovementMethod.getInstance()
            val textSize = AbsoluteSizeSpan(14, true)
            val typeFace = TypefaceSpan("sans-serif-medium")
            val settingNavigation = object : ClickableSpan() {
                override fun updateDrawState(drawState: TextPaint) {
                    super.updateDrawState(drawState)
                    drawState.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    navigateToSettings()
                }
            }
            val settingsText = SpannableString(getString(R.string.message_search_settings_link))
            description.append("\n\n")
            val settingsIndex = description.length
            description.append(settingsText)
            description.setSpan(
                textSize,
                settingsIndex,
                settingsIndex + settingsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.setSpan(
                typeFace,
                settingsIndex,
                settingsIndex + settingsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.setSpan(
                settingNavigation,
                settingsIndex,
                settingsIndex + settingsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (permissionSettingShown) {

            // Permission was granted from the settings screen, so request the location again
            rentaDexApplication.initLocation()
        }
        viewBinding!!.searchControls.datePicker.isEnabled = false
        viewBinding!!.searchControls.`when`.isEnabled = false
        viewBinding!!.loadingText.setText(description)
        viewBinding!!.loadingImage.setImageResource(R.drawable.ic_whereto)
        viewBinding!!.loadingText.visibility = View.VISIBLE
        viewBinding!!.loadingImage.visibility = View.VISIBLE
        viewBinding!!.progressBar.visibility = View.GONE
    }

    /**
     * Uses the same title and message layout as displayWhereTo. The tappable try-again text, which
     * calls sendInventoryRequest, is appended only when inventoryLoadFailed is true. The list and
     * map pager are both hidden, so only this message shows.
     */
    override fun displayNoConnection(inventoryLoadFailed: Boolean) {
        if (!isAdded) {
            return
        }
        val textSize1 = AbsoluteSizeSpan(24, true)
        val typeFace1 = TypefaceSpan("sans-serif-light")
        val errorTitle = SpannableString(getString(R.string.no_internet_title))

        val textSize2 = AbsoluteSizeSpan(15, true)
        val typeFace2 = TypefaceSpan("sans-serif-light")
        val message = SpannableString(getString(R.string.message_no_connection))
        val description = SpannableStringBuilder(errorTitle.toString() + "\n\n")
        val index = description.length
        // Make sure we append the message while preserving the SpannableStrings
        description.append(message)
        description.setSpan(textSize1, 0, errorTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace1, 0, errorTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(textSize2, index, index + message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace2, index, index + message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding!!.loadingText.movementMethod = LinkMovementMethod.getInstance()
        val tryAgainClick: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                controller!!.sendInventoryRequest()
            }
        }
        if (inventoryLoadFailed) {
            // Append a tappable try-again message
            val tryAgainTextSize = AbsoluteSizeSpan(14, true)
            val tryAgainTypeFace = TypefaceSpan("sans-serif-medium")
            val tryAgainMessage = SpannableString(getString(R.string.button_try_again))
            description.append("\n\n")
            val tryAgainIndex = description.length
            description.append(tryAgainMessage)
            description.setSpan(
                tryAgainTextSize,
                tryAgainIndex,
                tryAgainIndex + tryAgainMessage.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.setSpan(
                tryAgainTypeFace,
                tryAgainIndex,
                tryAgainIndex + tryAgainMessage.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            description.setSpan(
                tryAgainClick,
                tryAgainIndex,
                tryAgainIndex + tryAgainMessage.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewBinding!!.loadingText.setText(description)
        viewBinding!!.loadingImage.setImageResource(R.drawable.ic_no_connection)
        viewBinding!!.loadingText.visibility = View.VISIBLE
        viewBinding!!.loadingImage.visibility = View.VISIBLE
        viewBinding!!.progressBar.visibility = View.GONE
        viewBinding!!.hotelList.visibility = View.GONE
        viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.GONE
    }

    /**
     * Hides all result views and the illustration, and shows the spinner with the loading text.
     */
    override fun displayLoading() {
        if (!isAdded) {
            return
        }
        viewBinding!!.hotelList.visibility = View.GONE
        viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.GONE
        viewBinding!!.loadingImage.visibility = View.GONE
        viewBinding!!.progressBar.visibility = View.VISIBLE
        viewBinding!!.loadingText.setText(R.string.loading)
        viewBinding!!.loadingText.visibility = View.VISIBLE
    }

    /**
     * Same text layout as displayWhereTo but with no link, and it also disables the date controls.
     */
    override fun displayMarketUnsupported() {
        if (!isAdded) {
            return
        }
        val textSize1 = AbsoluteSizeSpan(24, true)
        val typeFace1 = TypefaceSpan("sans-serif-light")
        val titleText = SpannableString(getString(R.string.search_result_too_far_away_title))
        val textSize2 = AbsoluteSizeSpan(15, true)
        val typeFace2 = TypefaceSpan("sans-serif-light")
        val messageText = SpannableString(getString(R.string.search_result_too_far_away))
        val description = SpannableStringBuilder(titleText.toString() + "\n\n")
        val index = description.length
        description.append(messageText)
        description.setSpan(textSize1, 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace1, 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(textSize2, index, index + messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.setSpan(typeFace2, index, index + messageText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        viewBinding!!.searchControls.datePicker.isEnabled = false
        viewBinding!!.searchControls.`when`.isEnabled = false
        viewBinding!!.loadingText.setText(description)
        viewBinding!!.loadingImage.setImageResource(R.drawable.ic_whereto)
        viewBinding!!.loadingText.visibility = View.VISIBLE
        viewBinding!!.loadingImage.visibility = View.VISIBLE
        viewBinding!!.progressBar.visibility = View.GONE
    }

    /**
     * Plays the bell animation in the search controls to confirm that the search is being watched.
     */
    override fun displayWatchingSearch() {
        viewBinding!!.searchControls.jingleBell.playAnimation()
    }

    /**
     * After an error the insight panel is redrawn from the model, so its watch toggle shows the
     * real state and not the failed attempt.
     */
    override fun displayWatchingSearchError(model: HotelListUiModel, error: String) {
        MessageUtils.showAlertDialog(activity, error, false)
        hotelListAdapter!!.setInsightPanel(
            model.insightPanel,
            model.isBeingWatched(),
            model.isWatchedSearchOptionsUpdated
        )
    }

    /**
     * Unlike the other watch-error paths, the watch flag passed to the panel here comes from the
     * isWatchable argument and not from model.isBeingWatched().
     */
    override fun displayTripNoConnectionWarning(model: HotelListUiModel, isWatchable: Boolean) {
        if (activity != null) {
            MessageUtils.showAlertDialog(
                activity,
                getString(R.string.unable_to_connect_to_internet_dialog_message),
                false
            )
        }

        hotelListAdapter!!.setInsightPanel(
            model.insightPanel,
            isWatchable,
            model.isWatchedSearchOptionsUpdated
        )
    }

    override fun displayStoppingWatchError(model: HotelListUiModel, message: String) {
        MessageUtils.showLongToast(context, message)
        hotelListAdapter!!.setInsightPanel(
            model.insightPanel,
            model.isBeingWatched(),
            model.isWatchedSearchOptionsUpdated
        )
    }

    /**
     * Instant layout for map mode, used when no transition is animating. It drops the placeholder
     * click subscription, hides the list and placeholder, and sets the pager in place.
     */
    override fun displayMapMode() {
        if (modeAnimator == null) {
            if (mapModeClicks != null) {
                mapModeClicks!!.dispose()
            }
            viewBinding!!.mapPlaceHolder.visibility = View.GONE
            viewBinding!!.hotelList.visibility = View.GONE
            viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.VISIBLE
            viewBinding!!.map.viewBinding.mapPagerLayout.translationX = 0f
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun displayListMode(controlsButtonsEnabled: Boolean) {
        if (modeAnimator == null) {
            if (mapModeClicks != null) {
                mapModeClicks!!.dispose()
            }
            viewBinding!!.mapPlaceHolder.visibility = View.VISIBLE
            if (controlsButtonsEnabled) {
                val previousMarketsDisposable =
                    viewBinding!!.mapPlaceHolder.clicks()
                        .subscribe { switchToMapMode() }
                mapModeClicks = previousMarketsDisposable
            }
            viewBinding!!.hotelList.visibility = View.VISIBLE
            viewBinding!!.hotelList.translationY = 0f
            viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.GONE
        }
    }

    /**
     * The list slides down by its own height, then the pager slides in from the map's right edge
     * with deceleration. The map controller gets the current model when the animation starts, so
     * the pager has content as it appears. An empty placeholder fragment under "MAP_MODE" gives
     * the back press something to pop, and MapModeBackStackListener reacts to that pop.
     */
    override fun switchToMapMode() {
        if (mapModeClicks != null) {
            mapModeClicks!!.dispose()
        }
        viewBinding!!.mapPlaceHolder.visibility = View.GONE
        val hotelList: View = viewBinding!!.hotelList

        // Slide the hotel list out, then slide the map pager in
        val hotelListSlideOffAnimator =
            ObjectAnimator.ofFloat(hotelList, View.TRANSLATION_Y, hotelList.height.toFloat())
        hotelListSlideOffAnimator.interpolator = AccelerateDecelerateInterpolator()
        viewBinding!!.map.viewBinding.mapPagerLayout.visibility = View.VISIBLE
        viewBinding!!.map.viewBinding.mapPagerLayout.translationX = viewBinding!!.map.right.toFloat()
        val mapSlideInAnimator = ObjectAnimator.ofFloat(
            viewBinding!!.map.viewBinding.mapPagerLayout, View.TRANSLATION_X, 0f
        )
        mapSlideInAnimator.interpolator = DecelerateInterpolator()
        modeAnimator = AnimatorSet()
        modeAnimator!!.play(hotelListSlideOffAnimator).before(mapSlideInAnimator)
        modeAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                val controller = controller!!
                controller.hotelListMapController.update(controller.model)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (viewBinding != null) {
                    viewBinding!!.hotelList.visibility = View.GONE
                    viewBinding!!.map.requestLayout()
                }
                modeAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }
        })
        modeAnimator!!.start()
        parentFragmentManager
            .beginTransaction()
            .addToBackStack("MAP_MODE")
            .add(Fragment(), "stack-placeholder")
            .commit()
    }

    /**
     * Returns the first tag in AVAILABLE_DIALOG_TAGS whose fragment is present in the activity's
     * support fragment manager. It returns an empty string when none is found or when there is no
     * activity. If only the sold-out dialog is present, the result is FEATURED_DEAL_SOLD_OUT_TAG.
     */
    val visibleDialogTag: String
        get() {
            for (tag in AVAILABLE_DIALOG_TAGS) {
                if (activity != null
                    && requireActivity().supportFragmentManager.findFragmentByTag(tag) != null
                ) {
                    return tag
                }
            }
            return ""
        }

    /**
     * Showing a DialogFragment commits a transaction, which must not happen after state has been
     * saved, so the method returns early in that case. An error dialog already on screen is not
     * shown twice. The error is logged on every call that passes the guards, whether or not a new
     * dialog appeared.
     */
    override fun displayInventoryError(model: HotelListUiModel) {
        if (isStateSaved) {
            return
        }
        if (!isAdded) {
            return
        }
        viewBinding!!.progressBar.visibility = View.GONE
        viewBinding!!.loadingText.visibility = View.GONE
        if (visibleDialogTag != INVENTORY_ERROR_TAG) {
            val errorMessage = Utilities.getRentaDexExceptionMessage(
                model.inventoryError,
                getString(R.string.error_timeout)
            )
            val bundle = Bundle()
            bundle.putString("TITLE_KEY", null)
            bundle.putString("MESSAGE_KEY", errorMessage)
            bundle.putString("POSITIVE_TEXT_KEY", null)
            bundle.putString("NEGATIVE_TEXT_KEY", null)
            val fragment = MaterialDialog()
            fragment.arguments = bundle
            fragment.dismissListener = this
            fragment.listener = this
            fragment.show(requireActivity().supportFragmentManager, INVENTORY_ERROR_TAG)
        }
        ErrorLogger.error(model.inventoryError)
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    override fun displayHotelNotFoundError() {
        if (activity == null || activity!!.isFinishing) return
        MessageUtils.createSnackbar(requireActivity(), getString(R.string.hotel_not_found)).show()
    }

    /**
     * The ENABLED_NEW_HOTEL_DETAILS flag picks the activity. The new one gets the room, market,
     * hotel IDs and a "hotel_list" source through its factory. The older one gets place, stats and
     * IDs as extras, with the IDs cast to ArrayList for putStringArrayListExtra.
     */
    override fun goToHotelDetails(
        room: Room,
        place: Place?,
        hotelStats: HotelStats?,
        hotelIds: List<String>
    ) {
        if (!isAdded) {
            return
        }

        val intent = if (FloodgateUtil.getValue(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS)) {
            HotelDetailsActivityV2.getIntent(
                requireActivity(),
                hotelIds,
                rentaDexApplication.session.currentMarket,
                room,
                place,
                hotelStats,
                "hotel_list"
            )
        } else {
            Intent(activity, HotelDetailsActivity::class.java)
                .apply {
                    putExtra("PLACE_ARG", place)
                    putExtra("EXTRA.HOTEL_STATS", hotelStats)
                    putStringArrayListExtra("EXTRA_HOTEL_IDS", hotelIds as ArrayList<String>)
                }
        }
        startActivity(intent)
    }

    /**
     * If state is already saved, no dialog can be committed, so shouldForceLoadHotelList is set on
     * the session for a later reload. The tag check keeps a second copy from stacking on one
     * already showing. The same pattern is repeated in showUnlockErrorDialog and
     * showRoomChangedDialog.
     */
    override fun showFoundNewFeaturedDealDialog(message: String) {
        if (!isAdded) {
            return
        }
        if (isStateSaved) {
            rentaDexApplication.session.shouldForceLoadHotelList = true
            return
        }
        if (FEATURED_DEAL_FOUND_NEW_DEAL_TAG == visibleDialogTag) {
            return
        }
        val bundle = Bundle()
        bundle.putString("TITLE_KEY", null)
        bundle.putString("MESSAGE_KEY", message)
        bundle.putString("POSITIVE_TEXT_KEY", null)
        bundle.putString("NEGATIVE_TEXT_KEY", null)
        val fragment = MaterialDialog()
        fragment.arguments = bundle
        fragment.dismissListener = this
        fragment.listener = this
        fragment.show(requireActivity().supportFragmentManager, FEATURED_DEAL_FOUND_NEW_DEAL_TAG)
    }

    override fun showUnlockErrorDialog(title: String?, message: String?) {
        if (!isAdded) {
            return
        }
        if (isStateSaved) {
            rentaDexApplication.session.shouldForceLoadHotelList = true
            return
        }
        if (FEATURED_DEAL_ERROR_TAG == visibleDialogTag) {
            return
        }
        val bundle = Bundle()
        bundle.putString("TITLE_KEY", title)
        bundle.putString("MESSAGE_KEY", message)
        bundle.putString("POSITIVE_TEXT_KEY", null)
        bundle.putString("NEGATIVE_TEXT_KEY", null)
        val fragment = MaterialDialog()
        fragment.arguments = bundle
        fragment.dismissListener = this
        fragment.listener = this
        fragment.show(requireActivity().supportFragmentManager, FEATURED_DEAL_ERROR_TAG)
    }

    override fun showRoomChangedDialog(title: String, message: String) {
        if (!isAdded) {
            return
        }
        if (isStateSaved) {
            rentaDexApplication.session.shouldForceLoadHotelList = true
            return
        }
        if (FEATURED_DEAL_SOLD_OUT_TAG == visibleDialogTag) {
            return
        }

        val bundle = Bundle()
        bundle.putString("TITLE_KEY", title)
        bundle.putString("MESSAGE_KEY", message)
        bundle.putString("POSITIVE_TEXT_KEY", null)
        bundle.putString("NEGATIVE_TEXT_KEY", null)
        val fragment = MaterialDialog()
        fragment.arguments = bundle
        fragment.dismissListener = this
        fragment.listener = this
        fragment.show(requireActivity().supportFragmentManager, FEATURED_DEAL_SOLD_OUT_TAG)
    }

    /**
     * Tracks the start of an unlock, together with the hotel ID, against this screen.
     */
    override fun trackFeaturedDealStartedUnlock(hotelId: String) {
        Analytics.trackFeaturedDealEvent(
            "featured_deal.unlock_started",
            hotelId,
            this
        )
    }

    override fun trackFeaturedDealUnlock(hotelId: String) {
        Analytics.trackFeaturedDealEvent("featured_deal.unlocked", hotelId, this)
    }

    override fun trackFoundNewFeaturedDeal() {
        Analytics.track(this, "featured_deal.second_deal_given")
    }

    /**
     * Errors while building or sending the event are logged under the tag "HotelListFragment" and
     * not rethrown, so the rating flow continues.
     */
    override fun trackFeaturedDealRated(timeLeft: Int?, hotelId: String, featuredDealRating: String) {
        try {
            val properties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            properties.put(hotelId, "hotel_id")
            properties.put(featuredDealRating, "rating")
            properties.put(timeLeft, "featured_deal_time_left")
            Analytics.trackEvent("featured_deal.rated", properties)
        } catch (e: Exception) {
            Log.e("HotelListFragment", "featured_deal.rated", e)
        }
    }

    /**
     * The button is routed by whichever of this screen's dialogs is found. The featured-deal error
     * reloads only when controller.errorAction is "go_to_hotel_list". Sold-out always scrolls to
     * the top and reloads. The other two tags only dismiss.
     */
    override fun onPositiveButtonClicked(dialog: Dialog) {
        when (visibleDialogTag) {
            FEATURED_DEAL_ERROR_TAG -> {
                dialog.dismiss()
                if ("go_to_hotel_list" == controller!!.errorAction) {
                    resetHotelListPosition()
                    controller!!.sendInventoryRequest()
                }
            }
            FEATURED_DEAL_SOLD_OUT_TAG -> {
                dialog.dismiss()
                resetHotelListPosition()
                controller!!.sendInventoryRequest()
            }
            FEATURED_DEAL_FOUND_NEW_DEAL_TAG -> dialog.dismiss()
            INVENTORY_ERROR_TAG -> dialog.dismiss()
        }
    }

    override fun onNegativeButtonClicked(dialog: Dialog) {
        visibleDialogTag
    }

    /**
     * Sold-out and new-deal dialogs reset the list position and request inventory again when they
     * are dismissed. Other tags, and the empty string, do nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        when (visibleDialogTag) {
            FEATURED_DEAL_SOLD_OUT_TAG -> {
                resetHotelListPosition()
                controller!!.sendInventoryRequest()
            }
            FEATURED_DEAL_FOUND_NEW_DEAL_TAG -> {
                resetHotelListPosition()
                controller!!.sendInventoryRequest()
            }
        }
    }

    /**
     * Returns early if the sheet is already showing or the fragment is detached. The FTUEView with
     * its four pages is built once and reused for later showings. It is resumed only when the
     * fragment is resumed, so it does not run while the screen is in the background.
     */
    override fun showFtue() {
        if (mBottomSheetDialog != null && mBottomSheetDialog!!.isShowing
            || !isAdded
        ) {
            return
        }
        Analytics.track(this, "app.ftue.opened")
        if (mFTUEView == null) {
            mFTUEView = FTUEView(requireActivity())
            val pageList: ArrayList<FTUEInfo> = ArrayList(3)
            pageList.add(
                FTUEInfo(
                    getString(R.string.ftue_hotel_list_page_1_header),
                    getString(R.string.ftue_hotel_list_page_1_body)
                )
            )
            pageList.add(
                FTUEInfo(
                    getString(R.string.ftue_hotel_list_page_2_header),
                    getString(R.string.ftue_hotel_list_page_2_body)
                )
            )
            pageList.add(
                FTUEInfo(
                    getString(R.string.ftue_hotel_list_page_3_header),
                    getString(R.string.ftue_hotel_list_page_3_body)
                )
            )
            pageList.add(
                FTUEInfo(
                    getString(R.string.ftue_hotel_list_page_4_header),
                    getString(R.string.ftue_hotel_list_page_4_body)
                )
            )
            mFTUEView!!.setPageList(pageList) { dismissBottomSheetDialog() }
        }
        mBottomSheetDialog = BottomSheetDialog(
            requireActivity(), R.style.BottomSheetDialog
        )
        mBottomSheetDialog!!.setOnDismissListener { dismissBottomSheetDialog() }
        mBottomSheetDialog!!.setContentView(mFTUEView!!)
        mBottomSheetDialog!!.show()
        if (isResumed) {
            mFTUEView!!.resume()
        }
    }

    /**
     * Both the last FTUE page and the sheet's dismiss listener call this method. The FTUEView is
     * removed from its parent because an Android view can have only one parent, and it will be set
     * as content of the next BottomSheetDialog. Clearing mBottomSheetDialog makes any later call
     * do nothing, so the close event is tracked once.
     */
    fun dismissBottomSheetDialog() {
        if (mBottomSheetDialog != null && mFTUEView != null && isAdded) {
            mFTUEView!!.pause()
            (mFTUEView!!.parent as ViewGroup).removeView(mFTUEView)
            mBottomSheetDialog!!.dismiss()
            mBottomSheetDialog = null
            Analytics.track(this, "app.ftue.closed")
        }
    }

    /**
     * The modal is dropped with a warning unless the fragment is at least STARTED. It is shown
     * through the activity's framework fragmentManager, not the support one used by the other
     * dialogs.
     */
    override fun showPromotionalModal(promotionalModal: PromotionalModal) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            BugsnagUtils.warnBugsnag("Failed to display the promotional dialog because the fragment is not started. PromotionalDialogTitle=" + promotionalModal?.title)
            return
        }
        val dialogFragment = PromoDialog()
        val args = Bundle(1)
        args.putParcelable("modal", promotionalModal)
        dialogFragment.arguments = args
        dialogFragment.show(requireActivity().fragmentManager, "promotional-dialog")
    }

    /**
     * The FTUE is shown inside the referral dialog only when all three conditions hold: hotels are
     * available, the user is new, and the FTUE has not been shown. A new user with no available
     * hotels gets false. The activity check comes after the arguments are built but before show.
     */
    override fun showReferralModal(model: HotelListUiModel) {
        val promotionalModal = model.promotionalModal
        // Show the FTUE in the referral modal only to first-time users who have not seen it yet,
        // and only when hotels are available
        val showFtue = !model.hasShownFtue && model.isFirstTimeUser
        val shouldShowFtueInDialog = model.hasAvailableHotels && showFtue
        val dialogFragment = ReferralsPromoDialog()
        val args = Bundle(2)
        args.putParcelable("modal", promotionalModal)
        args.putBoolean("ReferralsPromoDialog.SHOW_FTUE", shouldShowFtueInDialog)
        dialogFragment.arguments = args
        dialogFragment.fragment = this
        if (activity == null || requireActivity().isFinishing) return
        dialogFragment.show(requireActivity().fragmentManager, "promotional-dialog")
    }

    /**
     * Passes the chosen feedback options to the controller. room must be non-null at this point.
     */
    override fun onFeaturedDealRatingFeedbackFinished(
        ratingFeedbackOptions: ArrayList<FeaturedDealRatingFeedback>, room: Room?
    ) {
        controller!!.submitFeaturedDealRatingFeedback(ratingFeedbackOptions, room!!)
    }

    /**
     * Any rating sheet already open is dismissed first, so only one is shown. The options list is
     * cast to ArrayList for the bundle, and this fragment is set as the listener that receives the
     * finished feedback.
     */
    override fun showNegativeRatingBottomSheet(title: String,
                                               ratingFeedbackOptions: List<FeaturedDealRatingFeedback>,
                                               room: Room) {

        // If a rating feedback dialog is open, dismiss it before showing the user a new one
        if (visibleDialogTag == FEATURED_DEAL_RATING_FEEDBACK_TAG) {
            val featuredDealRatingDialog =
                requireActivity().supportFragmentManager.findFragmentByTag(
                    FEATURED_DEAL_RATING_FEEDBACK_TAG
                ) as FeaturedDealRatingBottomSheetFragment
            featuredDealRatingDialog.dismiss()
        }
        val args = Bundle()
        args.putParcelableArrayList(
            "rating_options_key",
            ratingFeedbackOptions as ArrayList<out Parcelable?>
        )
        args.putParcelable("room_key", room)
        args.putString("title_key", title)
        val dialog = FeaturedDealRatingBottomSheetFragment()
        dialog.arguments = args
        dialog.listener = this
        dialog.show(requireActivity().supportFragmentManager, FEATURED_DEAL_RATING_FEEDBACK_TAG)
    }

}
