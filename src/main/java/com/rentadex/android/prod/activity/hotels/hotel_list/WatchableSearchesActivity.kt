/*
 * Shows the saved watched searches in a panel inside the search controls, opened over the calling
 * screen with a shared-element transition. The launch function below builds the intent and starts
 * the activity, and onCreate reads the location, date and margin back from that intent. onCreate
 * then builds the panel and adapter and creates a WatchableSearchController, which reports back
 * through ControllerCallbacks. Picking a search stores the place in the session and queues a
 * HomeActivity intent, which finish() starts as the screen closes. Each list update switches
 * between the empty and filled layouts, and flags the insight panel for a refresh once the list
 * differs from its starting value.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import com.rentadex.android.prod.controls.SearchControlsView
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.transition.TransitionManager
import com.rentadex.android.databinding.ActivityWatchableSearchesBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.base.activity.TransparentRentaDexActivity
import com.rentadex.android.prod.controls.WatchableSearchesView
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.androidJob
import kotlinx.coroutines.Job

class WatchableSearchesActivity : TransparentRentaDexActivity() {
    private lateinit var viewBinding: ActivityWatchableSearchesBinding
    private lateinit var watchableSearchesView: WatchableSearchesView
    private lateinit var watchableSearchController: WatchableSearchController
    private lateinit var initialWatchableSearches: List<WatchableSearch>
    /**
     * Set only when a search is picked, so closing by a tap leaves it null and starts nothing.
     */
    private var intentAfterFinish: Intent? = null
    private var job by androidJob()

    /**
     * Lazy because an activity's intent is not available until after construction.
     */
    private val searchControlsMargin by lazy { intent.searchControlsMargin }
    private val location by lazy { intent.location }
    private val date by lazy { intent.date }

    /**
     * Casts on every read and only works after onCreate has installed the adapter.
     */
    private val adapter: WatchableSearchesAdapter
        get() = (watchableSearchesView.viewBinding.progressLayoutView as RecyclerView).adapter as WatchableSearchesAdapter

    /**
     * finishAfterTransition ends up here as well, so a selected search opens HomeActivity
     * whichever way the close is triggered.
     */
    override fun finish() {
        intentAfterFinish?.let(::startActivity)
        super.finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the controller, which is given this job.
        job = Job()

        viewBinding = ActivityWatchableSearchesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.searchControls.where.text = location
        viewBinding.searchControls.`when`.text = date
        // The Int conversion drops the fraction, so a margin of 16.7 becomes 16 px; the bottom
        // padding stays 0.
        val searchControlsMargin = searchControlsMargin.toInt()
        viewBinding.searchControls.setPadding(
                searchControlsMargin,
                searchControlsMargin,
                searchControlsMargin,
                0
        )
        viewBinding.searchControls.watchableSearchesButton.isActivated = true
        // The view is made in code, so it gets a generated id instead of one from a layout.
        watchableSearchesView = WatchableSearchesView(this).apply { id = View.generateViewId() }
        viewBinding.searchControls.setSearchOptionsLayout(watchableSearchesView)

        // A tap outside the panel or on the button closes it with the reverse transition and no
        // follow-up activity.
        viewBinding.viewRoot.setOnClickListener { finishAfterTransition() }
        viewBinding.searchControls.watchableSearchesButton.setOnClickListener {
            finishAfterTransition()
        }

        (watchableSearchesView.viewBinding.progressLayoutView as RecyclerView).adapter = WatchableSearchesAdapter()

        // The adapter is already set above, because update() reads it when the controller reports
        // a list.
        watchableSearchController = WatchableSearchController(
                ControllerCallbacks(),
                this,
                job,
                session,
                apiClient,
                WatchableSearchTracking(),
                session.getWatchableSearches()
        )
        // A separate snapshot of the list, used in update() to detect a change.
        initialWatchableSearches = session.getWatchableSearches()
    }

    inner class ControllerCallbacks : WatchableSearchList {
        override fun displayError(errorMessage: String) =
                showAlertDialog(errorMessage)

        override fun displayNoInternetError() =
                showAlertDialog(getString(R.string.unable_to_connect_to_internet_dialog_message))

        override fun selectWatchableSearch(watchableSearch: WatchableSearch) {
            val selectedPlace = Place(
                    0L,
                    watchableSearch.name,
                    watchableSearch.placeSource,
                    watchableSearch.placeId
            )
            session.selectedPlace = selectedPlace
            // CLEAR_TOP returns to an existing HomeActivity and removes activities above it, and
            // the extras ask it to reload for this place.
            intentAfterFinish = Intent(this@WatchableSearchesActivity, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("IS_PLACE_SEARCH", true)
                putExtra("HomeActivity.RELOAD_HOTEL_LIST", true)
                putExtra(
                        "PLACE_QUERY_ARG",
                        watchableSearch.name
                )
                putExtra("PLACE_ARG", selectedPlace)
            }

            finishAfterTransition()
        }

        override fun update(watchableSearches: List<WatchableSearch>) {
            val watchableSearchesAdapter = adapter
            // Assigned on the first update only and kept for later ones.
            if (watchableSearchesAdapter.channel === null) {
                watchableSearchesAdapter.channel = watchableSearchController
            }

            with(watchableSearchesView) {
                if (watchableSearches.isNotEmpty()) {
                    viewBinding.profileHeader.visibility = View.GONE
                    viewBinding.profilePhotos.visibility = View.VISIBLE
                    minHeight = 0
                } else {
                    TransitionManager.beginDelayedTransition(this, null)
                    viewBinding.profileHeader.visibility = View.VISIBLE
                    viewBinding.profilePhotos.visibility = View.GONE
                    // 224 sp is converted to pixels for this display, so at a font scale of 2.0 it
                    // becomes 448 px.
                    val minHeightSp = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            224F,
                            resources.displayMetrics
                    )
                    minHeight = minHeightSp.toInt()
                }
            }
            watchableSearchesAdapter.watchableSearches = watchableSearches
            // Uses element-wise list equality, and once the flag is set it is not cleared even if
            // the list returns to its starting value.
            if (watchableSearches != initialWatchableSearches) {
                session.shouldForceInsightPanelUpdate = true
            }
        }
    }
}

/**
 * Opens the watched searches over the list, the search controls view shared under its transition name.
 */
fun Activity.launchWatchableSearchesActivity(searchControls: SearchControlsView, location: CharSequence, date: CharSequence) {
    val intent = Intent(this, WatchableSearchesActivity::class.java)
    LaunchWatchableSearchesIntent(searchControls, location, date).invoke(intent)
    // Falls back to "search_controls" when the view has no transition name, and the shared view is
    // matched by that name.
    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
        this, searchControls, ViewCompat.getTransitionName(searchControls) ?: "search_controls")
    startActivity(intent, options.toBundle())
}
