/*
 * Shows the search options overlay, where a user picks a room count, a price bucket and amenities,
 * then writes the choices to the session and stored preferences. Callers start it through
 * launchSearchControlOptionsActivity, which fills the intent via the Intent extension properties
 * declared here; the activity reads each extra lazily. onCreate builds one flat list of titles and
 * items and hands it, with the starting selections, to SearchControlOptionsView, whose adapter
 * holds the live selection. The click callbacks read that adapter, onDoneClicked commits it, and
 * onSaveInstanceState stores it so a recreated activity restores it instead of the intent's
 * values.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.model.SearchControlOptionsItem
import android.app.Activity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.rentadex.android.prod.controls.SearchControlsView
import android.content.Intent
import com.rentadex.android.prod.activity.IntentCharSequence
import com.rentadex.android.prod.activity.IntentInteger
import com.rentadex.android.prod.activity.IntentParcelableList
import com.rentadex.android.prod.activity.IntentString
import com.rentadex.android.prod.model.SearchControlOptions
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.rentadex.android.databinding.SearchControlOptionsActivityBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity
import com.rentadex.android.prod.controls.SearchControlOptionsView
import com.rentadex.android.prod.controls.search_controls.adapter.SearchControlOptionsAdapter
import com.rentadex.android.prod.controls.search_controls.model.SearchControlOptionRoomCount
import com.rentadex.android.prod.controls.search_controls.model.SearchControlsOptionsTitle
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.toAnalyticsValues
import com.rentadex.android.prod.util.Utilities

/**
 * Launch arguments stored as intent extras; the launcher writes and the activity reads through
 * these same properties.
 */
var Intent.searchControlsMargin: Int by IntentInteger()

var Intent.location: CharSequence by IntentCharSequence()

var Intent.date: CharSequence by IntentCharSequence()

var Intent.priceBucketExplanation: String by IntentString()

var Intent.chosenRoomCount: Int by IntentInteger()

var Intent.maxRoomCount: Int by IntentInteger()

var Intent.priceBuckets: List<SearchControlOptions.PriceBucket> by IntentParcelableList(SearchControlOptions.PriceBucket::class.java)

var Intent.amenities: List<SearchControlOptions.Amenity> by IntentParcelableList(SearchControlOptions.Amenity::class.java)

@Suppress("DEPRECATION")
class SearchControlOptionsActivity : TransparentRentaDexActivity(),
    SearchControlOptionsAdapter.OnSearchControlOptionsClickListener,
    SearchControlOptionsView.OnSearchOptionsClickListener {

    private lateinit var viewBinding: SearchControlOptionsActivityBinding

    // Each launch value is read from the intent on first access and then cached for the activity's
    // life.
    private val searchControlsMargin: Int by lazy { intent.searchControlsMargin }

    private val location: String by lazy { intent.location.toString() }

    private val date: String by lazy { intent.date.toString() }

    private val priceBucketExplanation: String? by lazy { intent.priceBucketExplanation }

    private val chosenRoomCount: Int by lazy { intent.chosenRoomCount }

    private val maxRoomCount: Int by lazy { intent.maxRoomCount }

    private val priceBuckets: List<SearchControlOptions.PriceBucket> by lazy { intent.priceBuckets }

    private val amenities: List<SearchControlOptions.Amenity> by lazy { intent.amenities }

    lateinit var searchControlOptionsView: SearchControlOptionsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = SearchControlOptionsActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.searchControlOptionsControlsView.where.text = location

        viewBinding.searchControlOptionsControlsView.`when`.text = date

        // One value pads all four sides; it is the launching controls view's top padding.
        viewBinding.searchControlOptionsControlsView.setPadding(
            searchControlsMargin,
            searchControlsMargin,
            searchControlsMargin,
            searchControlsMargin
        )

        viewBinding.searchControlOptionsControlsView.searchOptionsButton.foreground = null

        // Holds section titles and items in display order: room counts, then price buckets, then
        // amenities.
        val allOptions = mutableListOf<Any>()

        val maxRoomCount = maxRoomCount
        // The room section appears only when more than one room can be picked; e.g. maxRoomCount 3
        // adds a title and items 1, 2 and 3.
        if (maxRoomCount > 1) {
            allOptions.add(
                SearchControlsOptionsTitle(
                    getString(R.string.search_control_options_room_count_title),
                    2
                )
            )
            for (i in 1..maxRoomCount) {
                allOptions.add(SearchControlOptionRoomCount(i))
            }
        }

        val priceBuckets = priceBuckets
        if (priceBuckets.isNotEmpty()) {
            // The title's second argument is 0 only when maxRoomCount is exactly 1, and 1 in every
            // other case, including 0 or less.
            allOptions.add(
                SearchControlsOptionsTitle(
                    priceBucketExplanation,
                    if (maxRoomCount != 1) {
                        1
                    } else {
                        0
                    }
                )
            )
            allOptions.addAll(priceBuckets)
        }

        // Skip amenities that have nothing to display
        val amenities = amenities.filterNot {
            // The filter runs before selected amenities are collected below, so on a first launch
            // a selected amenity with nothing to show is not passed as chosen.
            it.label == null &&
                it.iconResource == 0 &&
                it.iconUrl.isNullOrEmpty()
        }

        if (amenities.isNotEmpty()) {
            // The amenities title has no text; its second argument is 1 after a price section and
            // 2 otherwise.
            allOptions.add(
                SearchControlsOptionsTitle(
                    null,
                    if (priceBuckets.isNotEmpty()) {
                        1
                    } else {
                        2
                    }
                )
            )
            allOptions.addAll(amenities)
        }

        // On recreation the bundle's list is used; a bundle without the key gives null and falls
        // back to the selected flags below.
        val retrievedChosenAmenities: ArrayList<SearchControlOptions.Amenity>? = if (savedInstanceState != null) {
            savedInstanceState.chosenAmenities
        } else {
            null
        }

        val savedChosenAmenities = retrievedChosenAmenities ?: allOptions.filterIsInstance<SearchControlOptions.Amenity>()
            .filter { it.selected }
            .toMutableList()

        // A restored bucket wins over the incoming list, even when it is null. The intent's last
        // selected bucket is used only when nothing was saved, as on a first launch.
        val savedChosenBucket = if (savedInstanceState != null) {
            savedInstanceState.chosenBucket
        } else {
            allOptions.filterIsInstance<SearchControlOptions.PriceBucket>()
                // Last selected bucket in the list
                .asReversed()
                .find { it.selected }
        }

        // Same rule for rooms; a bundle without the key reads as 0.
        val savedRoomCount = if (savedInstanceState != null) {
            savedInstanceState.chosenRoomCount
        } else {
            chosenRoomCount
        }

        // Only entries that are SearchControlOptionsItem reach the view; any other list entry is
        // dropped here.
        searchControlOptionsView = SearchControlOptionsView(
            this,
            this,
            ArrayList(allOptions.filterIsInstance<SearchControlOptionsItem>()),
            this,
            savedChosenBucket,
            savedRoomCount,
            ArrayList(savedChosenAmenities)
        ).apply {
            // A generated id lets the framework save and restore the state of this view created in
            // code.
            id = View.generateViewId()
        }

        viewBinding.searchControlOptionsControlsView.apply {
            searchOptionsButton.foreground = null
            setSearchOptionsLayout(searchControlOptionsView)
        }

        // A tap on the container goes back, so nothing is saved; only onDoneClicked writes
        // selections.
        viewBinding.searchControlOptionsContainer.setOnClickListener {
            onBackPressed()
        }

        // This button also closes without applying and is tracked only as a dismissal.
        viewBinding.searchControlOptionsControlsView.watchableSearchesButton.isActivated = true
        viewBinding.searchControlOptionsControlsView.watchableSearchesButton.setOnClickListener {
            Analytics.track(rentaDexApplication, "search_controls.dismissed")
            finishAfterTransition()
        }

        // The opened event reports the room count from the intent, not a restored one.
        val chosenRoomCount = chosenRoomCount
        // Tracking failures are logged and swallowed so opening continues.
        try {
            val analytics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(rentaDexApplication))
            analytics.put(chosenRoomCount, "number_of_rooms_set")
            Analytics.trackEvent("search_controls.opened", analytics)
        } catch (exception: Exception) {
            Log.e("SearchControlOptions", "search_controls.opened", exception)
        }
    }

    // Clears the adapter's selection, deactivates the views tracked as chosen and hides the clear
    // button; the session stays unchanged until done.
    override fun onClearAmenitiesClicked() {
        val adapter = searchControlOptionsView.searchControlOptionsAdapter
        adapter.chosenAmenities.clear()
        adapter.chosenAmenityViews.forEach { it.isActivated = false }
        adapter.chosenAmenityViews.clear()
        searchControlOptionsView.viewBinding.searchControlOptionsOpenClearButton.isInvisible = true
    }

    // Commits the adapter's selection to the session and preferences, reports before and after
    // values, then closes. The previous bucket is copied with selected false for reporting; the
    // new one is stored with selected true.
    override fun onDoneClicked() {
        val from = session.priceBucket?.copy(selected = false)

        session.priceBucket = searchControlOptionsView.searchControlOptionsAdapter.chosenBucket?.copy(selected = true)

        SessionStoreUserPreferences.savePriceBucket(session.app, session.priceBucket)

        session.chosenAmenities = searchControlOptionsView.searchControlOptionsAdapter.chosenAmenities

        SessionStoreUserPreferences.saveChosenAmenities(
            session.app,
            session.chosenAmenities
        )

        // Throws if the adapter has no chosen room count.
        session.chosenRoomCount = searchControlOptionsView.searchControlOptionsAdapter.chosenRoomCount!!.roomCount

        SessionStoreUserPreferences.saveNumberOfRooms(
            session.app,
            session.chosenRoomCount
        )

        val savedPriceBucket = session.priceBucket

        // These are the amenities marked selected in the launch intent, so "from" describes the
        // state before this screen, while chosenAmenities describes what was applied.
        val amenities = amenities.filter { it.selected }.toAnalyticsValues()

        val chosenAmenities = session.chosenAmenities.orEmpty().toAnalyticsValues()

        val chosenRoomCount = session.chosenRoomCount

        try {
            val analytics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(rentaDexApplication))
            // Example: previous bucket value B with launch amenities X gives B followed by X's
            // analytics values; a null previous bucket still adds a leading null.
            analytics.put(mutableListOf<Any?>(from?.value).apply {
                if (!Utilities.isEmpty(amenities)) {
                    addAll(amenities)
                }
            }, "from")
            analytics.put(mutableListOf<Any?>(savedPriceBucket?.value).apply {
                if (!Utilities.isEmpty(chosenAmenities)) {
                    addAll(chosenAmenities)
                }
            }, "all_options_applied")
            analytics.put(chosenRoomCount, "number_of_rooms_set")
            analytics.put(savedPriceBucket?.value, "price_option_applied")
            analytics.put(chosenAmenities, "amenities_option_applied")
            Analytics.trackEvent("search_controls.applied", analytics)
        } catch (exception: Exception) {
            Log.e("SearchControlOptions", "search_controls.applied", exception)
        }

        // The screen closes even when tracking failed.
        finishAfterTransition()
    }

    // Shows the clear button only while the adapter has chosen amenities, animating the change
    // through the delayed transition.
    override fun onAmenityClicked(amenity: SearchControlOptions.Amenity) {
        TransitionManager.beginDelayedTransition(searchControlOptionsView)

        val itemsChosen = searchControlOptionsView.searchControlOptionsAdapter.chosenAmenities
            .isNotEmpty()

        searchControlOptionsView.viewBinding.searchControlOptionsOpenClearButton.run {
            isInvisible = itemsChosen.not()
        }
    }

    // Reports the tap; the session bucket is the committed one, so price_from is the value from
    // before this screen applied anything.
    override fun onPriceBucketClicked(bucket: SearchControlOptions.PriceBucket) {
        val priceBucket = session.priceBucket

        val previousBucket = priceBucket?.value
        val newBucket = bucket.value

        try {
            val analytics = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(rentaDexApplication))
            analytics.put(previousBucket, "price_from")
            analytics.put(newBucket, "price_to")
            analytics.put(listOf(newBucket), "all_options_applied")
            analytics.put(newBucket, "price_option_applied")
            Analytics.trackEvent("search_controls.price_bucket.tapped", analytics)
        } catch (exception: Exception) {
            Log.e("SearchControlOptions", "search_controls.price_bucket.tapped", exception)
        }

        if (searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.isVisible.not()) {
            // Done button is hidden, so trigger it directly
            searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()
        }
    }

    // Room count taps go straight to done only while that button is hidden; otherwise they wait
    // for the user.
    override fun onRoomCountClicked(count: SearchControlOptionRoomCount) {
        if (searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.isVisible.not()) {
            // Done button is hidden, so trigger it directly
            searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()
        }
    }

    // Saves the adapter's live selection under the keys onCreate reads back; the cast needs
    // chosenAmenities to be an ArrayList, and the room count must not be null.
    public override fun onSaveInstanceState(outState: Bundle) {
        outState.chosenAmenities =
            searchControlOptionsView.searchControlOptionsAdapter.chosenAmenities as ArrayList<SearchControlOptions.Amenity>
        outState.chosenBucket = searchControlOptionsView.searchControlOptionsAdapter.chosenBucket
        outState.chosenRoomCount = searchControlOptionsView.searchControlOptionsAdapter.chosenRoomCount!!.roomCount
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Keys shared by onSaveInstanceState and onCreate; on API 33 and later the typed getters
         * are used, older versions use the untyped ones.
         */
        private var Bundle.chosenAmenities: ArrayList<SearchControlOptions.Amenity>?
            get() = if (Build.VERSION.SDK_INT >= 33) {
                getParcelableArrayList("chosen_amenities_key", SearchControlOptions.Amenity::class.java)
            } else {
                getParcelableArrayList("chosen_amenities_key")
            }
            set(value) = putParcelableArrayList("chosen_amenities_key", value)

        private var Bundle.chosenBucket: SearchControlOptions.PriceBucket?
            get() = if (Build.VERSION.SDK_INT >= 33) {
                getParcelable("chosen_bucket_key", SearchControlOptions.PriceBucket::class.java)
            } else {
                getParcelable("chosen_bucket_key")
            }
            set(value) = putParcelable("chosen_bucket_key", value)

        private var Bundle.chosenRoomCount: Int
            get() = getInt("chosen_room_count")
            set(value) = putInt("chosen_room_count", value)
    }
}

/**
 * Opens the search options over the list, the search controls view shared under its transition name.
 */
fun Activity.launchSearchControlOptionsActivity(
    searchControls: SearchControlsView,
    location: CharSequence,
    date: CharSequence,
    chosenRoomCount: Int,
    maxRoomCount: Int,
    priceBucketExplanation: String,
    priceBuckets: List<SearchControlOptions.PriceBucket>,
    amenities: List<SearchControlOptions.Amenity>
) {
    // The initializer copies every argument into the extras, taking the margin from the controls'
    // top padding.
    val intent = Intent(this, SearchControlOptionsActivity::class.java)
    SearchControlOptionsIntentInitializer(searchControls, location, date, chosenRoomCount, maxRoomCount,
        priceBucketExplanation, priceBuckets, amenities).invoke(intent)
    // The controls view is the shared element; without a transition name, "search_controls" is
    // used.
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
        this, searchControls, ViewCompat.getTransitionName(searchControls) ?: "search_controls")
    startActivity(intent, options.toBundle())
}
