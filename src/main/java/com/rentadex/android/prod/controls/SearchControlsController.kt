/*
 * Turns hotel list state and user taps into SearchControlsUiModel values and draws them on a
 * SearchControlsView. Update actions and marker objects go into one PublishSubject.
 * createObservable splits that stream by type: launch markers open the date picker, search options
 * or watchable searches screens and emit nothing, while update actions become new models. onResume
 * builds the stream and subscribes, caches each model in `model` and redraws while the view is
 * still reachable; dispose clears the subscriptions. The favorites variant sends city search taps
 * to a listener, starts from default values through scanWith, and redraws only the date text.
 */
package com.rentadex.android.prod.controls

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListUiModel
import com.rentadex.android.prod.activity.hotels.hotel_list.SearchControlsUiModel
import com.rentadex.android.prod.activity.hotels.hotel_list.SearchControlsUpdateAction
import com.rentadex.android.prod.activity.hotels.hotel_list.launchSearchControlOptionsActivity
import com.rentadex.android.prod.activity.hotels.hotel_list.launchWatchableSearchesActivity
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.favorites.fragment.presenter.FavoritesPresenter
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import kotlin.math.max
import org.joda.time.DateTimeZone

/**
 * Contract for the search bar controller. onResume sets up the event pipeline, and the two update
 * overloads feed new state into it.
 */
interface SearchControlsController {

    fun onResume()

    fun update(parentModel: HotelListUiModel)

    fun update(timezone: String, maxCheckIn: Int, maxCheckOut: Int, bookingWindowMessage: String?)

    fun dispose()

    fun hotelSearchListener(listener: FavoritesPresenter)

    /**
     * Callback fired when a city search tap should start a hotel search. NO_OP is an empty
     * implementation for callers that need a non-null listener.
     */
    fun interface HotelSearchListener {
        fun onHotelSearchInitiated()

        companion object {
            val NO_OP : HotelSearchListener = HotelSearchListener {}
        }
    }

    /**
     * Base controller. Every event passes through uiEvents, and the subclass replaces
     * createObservable and updateUi to change routing and rendering.
     */
    open class DefaultController(view: SearchControlsView, context: Context, protected val session: Session) :
        SearchControlsController {
        /**
         * Held weakly so the controller does not keep the view alive. Each use calls get() and
         * quietly skips the work when the view is gone.
         */
        private val view: WeakReference<SearchControlsView> = WeakReference(view)
        /**
         * A PublishSubject replays nothing. Events posted before onResume subscribes, or after
         * dispose, are lost.
         */
        protected val uiEvents: PublishSubject<Any> = PublishSubject.create()
        /**
         * Both hints are resolved once, at construction, from the given context.
         */
        private val hintSearchForCity: String? = context.getString(R.string.search_for_city_hint)
        private val hintCurrentMapArea: String? = context.getString(R.string.title_current_map_area)
        /**
         * Last model the stream emitted, written in doOnNext. It stays null until the first
         * emission, and the launch handlers skip a tap while it is null.
         */
        var model: SearchControlsUiModel? = null
        private val disposables: CompositeDisposable = CompositeDisposable()
        /**
         * Assigned only by createObservable. onResume calls createObservable before it subscribes,
         * so the field is set by the time it is read.
         */
        protected lateinit var models: Observable<SearchControlsUiModel>

        /**
         * Builds the intent for one of two date picker activities, depending on a flag. Both get
         * the same first day, timezone, check-in and check-out limits, and an origin string that
         * depends on favorites mode.
         */
        fun launchDatePicker(model: SearchControlsUiModel) {
            val view = view.get() ?: return
            val activity = view.getActivity()
            val intent: Intent

            // The flag is read on every launch, so the chosen screen follows its current value.
            if (FloodgateUtil.getValue(DynamicBoolean.SHOW_DATE_PICKER_HEAT_MAP_LIST)) {
                val originScreen = if (view.isFavoritesMode) "favorites" else "hotel_list"
                intent = Intent(activity, DatePickerActivity::class.java)
                intent.putExtra(
                    "KEY_ARGUMENTS",
                    DatePickerActivity.DatePickerArguments.Session(
                        originScreen,
                        model.firstDay,
                        model.timezone,
                        model.maxCheckIn,
                        model.maxCheckOut,
                        false,
                    )
                )
            } else {
                val origin = if (view.isFavoritesMode) "favorites" else "hotel_list"
                // In the other branch, the hotels-package DatePickerActivity builds its own
                // intent. It also receives the booking window message, which becomes an empty
                // string when null.
                intent = com.rentadex.android.prod.activity.hotels.DatePickerActivity.launchIntent(
                    activity,
                    model.firstDay,
                    model.timezone,
                    origin,
                    model.maxCheckIn,
                    model.maxCheckOut,
                    false,
                    model.bookingWindowMessage.orEmpty())
            }

            // The view itself is the shared element of the transition. When it has no transition
            // name, an empty one is passed.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                view,
                ViewCompat.getTransitionName(view).orEmpty()
            )
            // ActivityCompat starts the screen for a result, so the result comes back to the
            // hosting activity with request code 27.
            ActivityCompat.startActivityForResult(activity, intent, 27, options.toBundle())
        }

        /**
         * Sends the current where and when labels, taken from the view's text rather than the
         * model, along with room counts, price buckets and amenities. A null explanation or bucket
         * list becomes empty.
         */
        fun launchSearchOptions(model: SearchControlsUiModel) {
            val view = view.get() ?: return
            val activity = view.activity

            activity.launchSearchControlOptionsActivity(
                    view,
                    view.where.text,
                    view.`when`.text,
                    model.chosenRoomCount,
                    model.maxRoomCount,
                    model.priceBucketsExplanation.orEmpty(),
                    model.priceBuckets.orEmpty(),
                    model.amenities
            )
        }

        /**
         * Needs no model, only the current where and when text, so it is the one launch that also
         * runs before any model exists.
         */
        fun launchWatchableSearches() {
            val view = view.get() ?: return
            val activity = view.activity

            activity.launchWatchableSearchesActivity(
                    view,
                    view.where.text,
                    view.`when`.text
            )
        }

        /**
         * Builds `models` from uiEvents. Each launch branch runs a side effect and drops its
         * items, so only update actions reach subscribers.
         */
        open fun createObservable() {
            // ignoreElements drops every item, so a city search tap does nothing in this
            // controller.
            val launchCitySearch = ObservableTransformer<LaunchCitySearchAction, Any>
            { launchCitySearchAction -> launchCitySearchAction.ignoreElements().toObservable<Any>() }

            // Reads `model` at tap time, so the picker opens with the newest dates. A tap that
            // arrives before any model is ignored.
            val launchDatePicker = ObservableTransformer<LaunchDatePickerAction, Any>
            { datePickerAction -> datePickerAction.doOnNext { model?.let { this.launchDatePicker(it) } }.ignoreElements().toObservable<Any>() }

            val launchSearchOptions = ObservableTransformer<LaunchSearchOptionsAction, Any>
            { searchOptionsAction -> searchOptionsAction.doOnNext { model?.let { this.launchSearchOptions(it) } }.ignoreElements().toObservable<Any>() }

            val launchWatchableTrips = ObservableTransformer<LaunchWatchableSearchesAction, Any>
            { watchableSearchesAction -> watchableSearchesAction.doOnNext { launchWatchableSearches() }.ignoreElements().toObservable<Any>() }

            // Copies the action's fields into a new model one to one. This is the only branch that
            // emits items.
            val updateModel = ObservableTransformer<SearchControlsUpdateAction, Any>
            { searchControlsUpdateActionObservable ->
                searchControlsUpdateActionObservable.map { updateAction: SearchControlsUpdateAction ->
                    SearchControlsUiModel(
                            updateAction.timezone,
                            updateAction.session,
                            updateAction.shouldShowLocationTitle,
                            updateAction.maxCheckIn,
                            updateAction.maxCheckOut,
                            updateAction.hasPriceBuckets,
                            updateAction.place,
                            updateAction.bookingWindowMessage,
                            updateAction.inventoryTitle,
                            updateAction.chosenRoomCount,
                            updateAction.maxRoomCount,
                            updateAction.priceBucketDescription,
                            updateAction.priceBucketsExplanation,
                            updateAction.priceBuckets,
                            updateAction.amenities
                    )
                }
            }

            // publish shares one subscription to uiEvents among the five ofType branches. The cast
            // to SearchControlsUiModel on the merged result holds because the launch branches emit
            // nothing.
            val userActions = uiEvents.publish<Any> { uiEventsObservable: Observable<Any> ->
                Observable.merge(
                        Observable.merge(
                                uiEventsObservable.ofType(
                                        LaunchCitySearchAction::class.java).compose<Any>(launchCitySearch),
                                uiEventsObservable.ofType(
                                        LaunchDatePickerAction::class.java).compose<Any>(launchDatePicker),
                                uiEventsObservable.ofType(
                                        LaunchSearchOptionsAction::class.java).compose<Any>(
                                        launchSearchOptions),
                                uiEventsObservable.ofType(
                                        LaunchWatchableSearchesAction::class.java).compose<Any>(
                                        launchWatchableTrips)),
                        uiEventsObservable.ofType(
                                SearchControlsUpdateAction::class.java).compose<Any>(updateModel))
            }.map { result -> result as SearchControlsUiModel }

            // On a second onResume the last model is reused, so the view is redrawn in its
            // previous state. The first time, defaults are used: device timezone, zero check-in
            // and check-out limits, the session's room count, and a room maximum from the last
            // settings response, or 1.
            val startingModel = model ?: SearchControlsUiModel(
                    DateTimeZone.getDefault().id,
                    session,
                    true,
                    0,
                    0,
                    false,
                    null,
                    null,
                    null,
                    session.chosenRoomCount,
                    session.memoryCache.mLastSettingsResponse?.defaultRoomCountMax ?: 1,
                    null,
                    null,
                    emptyList(),
                    emptyList()
            )

            // concat emits the starting model first and then live updates. doOnNext stores each
            // model before the observer redraws with it.
            models = Observable.concat(Observable.just(startingModel), userActions)
                    .doOnNext { newModel -> model = newModel }
        }

        /**
         * Rebuilds the pipeline on every call and adds a new subscription to disposables, which
         * dispose clears.
         */
        final override fun onResume() {
            createObservable()
            disposables.add(models.subscribeWith(object : DisposableObserver<Any>() {
                override fun onError(e: Throwable) {
                    // Stream errors are rethrown wrapped, so they surface as a crash instead of
                    // being swallowed.
                    throw OnErrorNotImplementedException(e)
                }

                override fun onComplete() {
                }

                override fun onNext(model: Any) {
                    // A model that arrives after the view was collected is still cached in `model`
                    // by doOnNext but is not drawn.
                    val currentView = view.get()
                    if (currentView != null) {
                        updateUi(currentView, model as SearchControlsUiModel)
                    }
                }
            }))
        }

        /**
         * clear() disposes the current subscriptions but leaves the CompositeDisposable usable, so
         * a later onResume can add to it again.
         */
        final override fun dispose() {
            disposables.clear()
        }

        /**
         * Derives one update action from the hotel list model and pushes it into uiEvents. It
         * reaches the UI only while subscribed.
         */
        final override fun update(parentModel: HotelListUiModel) {
            val inventory = parentModel.inventoryResponse

            // Uses the primary market's timezone when there is inventory, otherwise the device
            // default.
            val timeZone = inventory?.primaryMarket?.timeZone ?: DateTimeZone.getDefault().id

            // False only when there is no initial inventory and nothing is loading.
            val isReady = !parentModel.noInitialInventory || parentModel.isLoading
            // Without inventory, the limits fall back to the fixed values 7 and 5.
            val maxCheckIn = if (inventory != null) inventory.maxCheckIn() else 7
            val maxCheckOut = if (inventory != null) inventory.maxCheckOut() else 5
            val hasPriceBuckets = inventory?.searchControls?.priceBuckets?.isNotEmpty() ?: false

            val priceBuckets = inventory?.searchControls?.priceBuckets ?: emptyList()
            var priceBucketDescription: String? = null
            if (priceBuckets.isNotEmpty()) {
                // With no bucket selected there is no description. If several are selected, the
                // last one wins.
                val selectedPriceBucket = priceBuckets.lastOrNull { bucket -> bucket.selected }
                // The chosen bucket's summary may itself be null. In that case the description
                // stays null and the price row is hidden.
                priceBucketDescription = selectedPriceBucket?.summary
            }
            val priceBucketsExplanation = inventory?.searchControls?.priceBucketsExplanation
            val amenities = inventory?.searchControls?.amenities ?: emptyList()
            // The inventory's room count wins over the parent model's.
            val chosenRoomCount = inventory?.chosenRoomCount ?: parentModel.chosenRoomCount

            // Clamped to at least 1. For example, 0 or -2 becomes 1, and 3 stays 3.
            val chosenRoomCountPositive = max(1, chosenRoomCount)
            val bookingWindowMessage = inventory?.bookingWindowMessage()
            val displayTitle = inventory?.title
            val hasPriceBucketsOrAmenities = (inventory?.searchControls?.priceBuckets?.isNotEmpty() ?: false) ||
                    inventory?.searchControls?.amenities?.isNotEmpty() ?: false
            // isAnimated and isFilterEnabled cannot both be true, because one needs isLoading and
            // the other needs !isLoading. With two rooms allowed: while loading, animated is true
            // and enabled is false; after loading it is the reverse. Both are false when there is
            // nothing to filter.
            val isAnimated = parentModel.isLoading && (hasPriceBucketsOrAmenities || parentModel.maxRoomCount > 1)
            val isFilterEnabled = !parentModel.isLoading && (hasPriceBucketsOrAmenities || parentModel.maxRoomCount > 1)

            uiEvents.onNext(SearchControlsUpdateAction(
                    timeZone,
                    session,
                    isReady,
                    maxCheckIn,
                    maxCheckOut,
                    hasPriceBuckets,
                    parentModel.place,
                    bookingWindowMessage,
                    displayTitle,
                    priceBucketDescription,
                    priceBucketsExplanation,
                    chosenRoomCountPositive,
                    parentModel.maxRoomCount,
                    priceBuckets,
                    amenities,
                    isAnimated,
                    isFilterEnabled
            ))
        }

        /**
         * Redraws the full search bar from one model: place label, date label, filter button,
         * option chips and amenity icons.
         */
        open fun updateUi(view: SearchControlsView, model: SearchControlsUiModel) {
            // A selected map area replaces the title. A null or empty result falls back to the
            // city search hint.
            val placeString = if (model.hasSelectedMapArea) hintCurrentMapArea else model.displayTitle
            view.where.text =
                if (TextUtils.isEmpty(placeString)) hintSearchForCity else placeString
            view.`when`.text = DateUtils.formatDatePickerString(
                    view.context,
                    model.checkInDate,
                    model.timezone,
                    model.serverTime,
                    model.nights,
                    true)

            val hasPriceBuckets = model.hasPriceBuckets
            val maxRoomCount = model.maxRoomCount
            val amenities = model.amenities
            // The filter appears when there are price buckets, any amenities, or more than one
            // bookable room.
            val showFilter = hasPriceBuckets || !amenities.isEmpty() || maxRoomCount > 1

            val showFilterButton = view.searchOptionsButton

            // The collapsed minimum height follows the filter button's visibility. It is adjusted
            // only when the parent is a CollapsingToolbarLayout.
            if (!showFilter) {
                showFilterButton.visibility = View.GONE
                val parent = view.parent
                if (parent is CollapsingToolbarLayout) {
                    parent.minimumHeight = view.appBarCollapsedHeight
                }
            } else {

                showFilterButton.visibility = View.VISIBLE
                val parent = view.parent
                if (parent is CollapsingToolbarLayout) {
                    parent.minimumHeight = view.collapsedWithSearchOptionsHeight
                }

                val showGuests = maxRoomCount > 1
                // The room count is only shown when more than one room can be booked
                view
                        .searchControlOptionsRoomCount
                        .visibility = if (showGuests) View.VISIBLE else View.GONE

                view
                        .searchControlOptionsPriceBucketDivider
                        .visibility =
                        if (showGuests && view.searchControlOptionsPriceBucket.visibility == View.VISIBLE)
                            View.VISIBLE else View.GONE

                // The room count and divider start hidden. They are shown only when guests are
                // shown and the room count is at least 1.
                view.searchControlOptionsRoomCount.visibility = View.GONE
                view.searchControlOptionsPriceBucketDivider.visibility = View.GONE
                val roomCount = model.chosenRoomCount
                if (showGuests && roomCount >= 1) {
                    view.searchControlOptionsRoomCount.visibility =
                            View.VISIBLE
                    view.searchControlOptionsPriceBucketDivider.visibility =
                            View.VISIBLE

                    // The plural form is chosen from roomCount, so 1 and 2 can use different
                    // wording.
                    view.searchControlOptionsRoomCount.text = view.resources.getQuantityString(
                            R.plurals.search_controls_room_label_format,
                            roomCount, roomCount)
                }
                // The price row resets to hidden and is shown only for a non-null description. The
                // divider then copies the room count's visibility. With 2 rooms and a description
                // both are visible; with 1 allowed room the divider stays hidden.
                view.searchControlOptionsPriceBucket.visibility = View.GONE
                view.searchControlOptionsPriceBucketDivider.visibility = View.GONE

                val priceBucket = model.priceBucketDescription
                if (priceBucket != null) {
                    view.searchControlOptionsPriceBucket.text = priceBucket
                    view.searchControlOptionsPriceBucket.visibility = View.VISIBLE
                    view.searchControlOptionsPriceBucketDivider
                            .visibility = view.searchControlOptionsRoomCount.visibility
                }
                val selectedAmenities = ArrayList<SearchControlOptions.Amenity>()
                for (amenity in amenities) {
                    // An amenity with no icon resource (0) and an empty icon URL is skipped, even
                    // when selected.
                    if (amenity.iconResource == 0 && TextUtils.isEmpty(amenity.iconUrl)) {
                        continue
                    }
                    if (amenity.selected) {
                        selectedAmenities.add(amenity)
                    }
                }

                // In favorites mode, amenity icons are left untouched.
                if (!view.isFavoritesMode) {
                    val currentAmenities = view.amenities
                    // Compares icon resource ids to the view's current list and rewrites it only
                    // on change. This avoids resetting the layout on every model.
                    val selectedAmenityIcons = selectedAmenities.map { it.iconResource }
                    if (currentAmenities != selectedAmenityIcons) {
                        currentAmenities.clear()
                        currentAmenities.addAll(selectedAmenityIcons)

                        // Reset the amenities container to a width of 0
                        val amenitiesContainer = view.amenitiesContainer
                        // In ConstraintLayout a width of 0 means match constraints, so the
                        // container is sized again from its constraints after the icon list
                        // changes.
                        val params = amenitiesContainer.layoutParams as ConstraintLayout.LayoutParams
                        params.width = 0
                        amenitiesContainer.layoutParams = params
                    }
                }
            }
        }

        /**
         * Only the favorites subclass stores a listener. Here the call fails at once.
         */
        override fun hotelSearchListener(listener: FavoritesPresenter) {
            throw UnsupportedOperationException("${this.javaClass} will never call listener")
        }

        /**
         * Pushes an update when no hotel list model is available. Room limits come from the
         * session and its last settings response, and place, title, description, explanation,
         * buckets and amenities are left empty.
         */
        final override fun update(timezone: String, maxCheckIn: Int, maxCheckOut: Int, bookingWindowMessage: String?) {
            val maxRoomCount = session.memoryCache.mLastSettingsResponse?.defaultRoomCountMax ?: 1
            val chosenRoomCount = session.chosenRoomCount
            uiEvents.onNext(SearchControlsUpdateAction(timezone, session, true, maxCheckIn, maxCheckOut, false, null, bookingWindowMessage, null, null, null, chosenRoomCount, maxRoomCount, emptyList(), emptyList(), null, null
            ))

        }

    }

    /**
     * Variant for favorites. City search taps go to a listener, each subscription starts from
     * default values, and only the date text is redrawn.
     */
    class FavoritesSearchController(view: SearchControlsView, context: Context, session: Session) : DefaultController(view, context, session) {
        /**
         * Stays null until hotelSearchListener is called. Until then, city search taps are
         * dropped.
         */
        var listener: HotelSearchListener? = null

        /**
         * Stored as a HotelSearchListener, which this assignment requires FavoritesPresenter to
         * be.
         */
        override fun hotelSearchListener(listener: FavoritesPresenter) {
            this.listener = listener
        }

        override fun createObservable() {
            val launchSearchOptions = ObservableTransformer<LaunchSearchOptionsAction, Any>
            { searchOptionsAction -> searchOptionsAction.doOnNext { model?.let { this.launchSearchOptions(it) } }.ignoreElements().toObservable<Any>() }

            // Unlike the base controller, a city search tap calls the listener, if one is set.
            val launchCitySearch = ObservableTransformer<LaunchCitySearchAction, Any>
            { launchCitySearchAction -> launchCitySearchAction.doOnNext { listener?.onHotelSearchInitiated() }.ignoreElements().toObservable<Any>() }

            val launchDatePicker = ObservableTransformer<LaunchDatePickerAction, Any>
            { datePickerAction -> datePickerAction.doOnNext { model?.let { this.launchDatePicker(it) } }.ignoreElements().toObservable<Any>() }

            val launchWatchableTrips = ObservableTransformer<LaunchWatchableSearchesAction, Any>
            { watchableSearchesAction -> watchableSearchesAction.doOnNext { launchWatchableSearches() }.ignoreElements().toObservable<Any>() }

            val updateModel = ObservableTransformer<SearchControlsUpdateAction, Any>
            { searchControlsUpdateActionObservable ->
                searchControlsUpdateActionObservable.map { updateAction: SearchControlsUpdateAction ->
                    SearchControlsUiModel(
                            updateAction.timezone,
                            updateAction.session,
                            updateAction.shouldShowLocationTitle,
                            updateAction.maxCheckIn,
                            updateAction.maxCheckOut,
                            updateAction.hasPriceBuckets,
                            updateAction.place,
                            updateAction.bookingWindowMessage,
                            updateAction.inventoryTitle,
                            updateAction.chosenRoomCount,
                            updateAction.maxRoomCount,
                            updateAction.priceBucketDescription,
                            updateAction.priceBucketsExplanation,
                            updateAction.priceBuckets,
                            updateAction.amenities
                    )
                }
            }

            // No cast is needed here, because the scan step below casts each emitted item.
            val userActions = uiEvents.publish<Any> { connectedEvents: Observable<Any> ->
                Observable.merge(
                        Observable.merge(
                                connectedEvents.ofType(
                                        LaunchCitySearchAction::class.java).compose<Any>(launchCitySearch),
                                connectedEvents.ofType(
                                        LaunchDatePickerAction::class.java).compose<Any>(launchDatePicker),
                                connectedEvents.ofType(
                                        LaunchSearchOptionsAction::class.java).compose<Any>(launchSearchOptions),
                                connectedEvents.ofType(
                                        LaunchWatchableSearchesAction::class.java).compose<Any>(launchWatchableTrips)),
                        connectedEvents.ofType(
                                SearchControlsUpdateAction::class.java).compose<Any>(updateModel))
            }

            // scanWith emits its seed first, then each update, which replaces the accumulator
            // outright. The seed is rebuilt on every subscription and ignores the cached `model`,
            // so each resume starts from defaults.
            models = userActions
                    .scanWith<SearchControlsUiModel>(
                            {
                                SearchControlsUiModel(
                                        DateTimeZone.getDefault().id,
                                        session,
                                        true,
                                        0,
                                        0,
                                        false,
                                        null,
                                        null,
                                        null,
                                        session.chosenRoomCount,
                                        session.memoryCache.mLastSettingsResponse?.defaultRoomCountMax ?: 1,
                                        null,
                                        null,
                                        emptyList(),
                                        emptyList()
                                )
                            },
                            { _, result -> result as SearchControlsUiModel })
                    .doOnNext { newModel -> model = newModel }
            }

        /**
         * Only the when label is redrawn. The place text, filter button, option chips and
         * amenities keep whatever they already show.
         */
        override fun updateUi(view: SearchControlsView, model: SearchControlsUiModel) {
                view.`when`.text = DateUtils.formatDatePickerString(
                        view.context,
                        model.checkInDate,
                        model.timezone,
                        model.serverTime,
                        model.nights,
                        true)
            }
    }

    /**
     * Marker objects posted into uiEvents. Each is routed to its handler by its class through
     * ofType.
     */
    object LaunchDatePickerAction
    object LaunchCitySearchAction
    object LaunchSearchOptionsAction
    object LaunchWatchableSearchesAction
}
