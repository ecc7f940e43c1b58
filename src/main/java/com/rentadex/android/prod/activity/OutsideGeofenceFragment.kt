/*
 * Shows a dashboard in one of two modes, chosen by the location_known argument: outside the served
 * area, or location unknown. Both modes offer a button to the cities list, and the unknown mode
 * also links to app settings when fine location is denied. mPermissionSettingShown marks a pending
 * location restart; it is set when a settings screen returns and consumed by onMarketUpdate, which
 * then moves to the around-me market. onResume subscribes to location failures and the event bus,
 * onPause undoes both, and the view binding lives from onCreateView to onDestroyView.
 */
package com.rentadex.android.prod.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.events.ActionBarUpdateEvent
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.MarketUpdateEvent
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.metrics.NullSafeProperties
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.search.activity.HTSearchActivity
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.FontManager
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.joda.time.DateTimeZone

open class OutsideGeofenceFragment() : RentaDexFragment() {
    /**
     * Holds the location failure subscription made in onResume; onPause clears it and leaves the
     * container usable for the next onResume.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    val schedulers: RentaDexSchedulers = RentaDexSchedulers()

    /**
     * Variable to track if we have reached the Location Settings of the app; So
     * as to initiate the location services initialization flow.
     */
    var mPermissionSettingShown: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView; the lifecycle methods below unwrap it
     * with !!.
     */
    var viewBinding: OutsideGeofenceBinding? = null

    companion object {
        /**
         * onViewCreated reads these arguments back; PLACE_ARG is not among them, so place stays
         * null for fragments made here.
         */
        @JvmStatic
        fun newInstance(
            placeQuery: String?,
            isLocationKnown: Boolean,
            shouldHideHotelBar: Boolean
        ): OutsideGeofenceFragment {
            val frag: OutsideGeofenceFragment = OutsideGeofenceFragment()
            val args: Bundle = Bundle()

            args.putString("PLACE_QUERY_ARG", placeQuery)
            args.putBoolean("location_known", isLocationKnown)
            args.putBoolean("hide_hotel_bar", shouldHideHotelBar)

            frag.arguments = args
            return frag
        }
    }

    /**
     * Picks the navigation by host. Tablets return to the main activity's tab, a HomeActivity
     * opens HTSearchActivity over a cleared top with no transition animation, and an
     * OutsideGeofenceActivity just finishes; any other host does nothing.
     */
    fun goToCitiesList() {
        if (runtimeInformation.isTablet) {
            ActivityUtils.goBackToMainActivityAndSelectTab(activity)
        } else if (activity is HomeActivity) {
            val activity: HomeActivity = activity as HomeActivity
            val intent: Intent = Intent(activity, HTSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        } else if (activity is OutsideGeofenceActivity) {
            val activity: OutsideGeofenceActivity = activity as OutsideGeofenceActivity
            activity.finish()
        }
    }

    @Subscribe
    fun onActionBarUpdate(event: ActionBarUpdateEvent) {
        // Events arrive only while the fragment is resumed, since onResume registers it on the
        // bus; each event blanks the action bar title.
        event.mActionBar.setTitle("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 21 answers the location resolution started by OutsideGeofenceCallback. The
            // breadcrumb records on or off, but only RESULT_OK shows the progress dialog, marks a
            // restart as pending and restarts location.
            21 -> {
                val locationState = if (resultCode == Activity.RESULT_OK) "on" else "off"
                BugsnagUtils.breadcrumb("location services $locationState")

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        showProgressDialog(R.string.please_wait)
                        mPermissionSettingShown = true
                        rentaDexApplication.initLocation()
                    }
                }
            }
            // 22 returns from the app settings screen opened by the permission link; any result
            // marks the restart as pending.
            22 -> {
                mPermissionSettingShown = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Each creation starts with no restart pending.
        mPermissionSettingShown = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            activity!!.getMenuInflater().inflate(R.menu.support_options_menu, menu)
            val menuItemIds: IntArray = intArrayOf(
                R.id.menu_search
            )
            // This loop skips items missing from the inflated menu, but the lookups after it
            // expect menu_search and menu_date_picker to exist.
            for (id in menuItemIds) {
                val item: MenuItem? = menu.findItem(id)
                if (item != null) {
                    item.setEnabled(false)
                    item.setVisible(false)
                }
            }

            if (!runtimeInformation.isTablet) {
                menu.findItem(R.id.menu_search).setVisible(false)
            }

            menu.findItem(R.id.menu_date_picker).setVisible(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; bind throws if the layout lacks a required view.
        val rootView: View =
            inflater.inflate(
                R.layout.outside_geofence_fragment,
                null,
                false /* attachToRoot */
            );
        val binding: OutsideGeofenceBinding =  OutsideGeofenceBinding.bind(rootView)
        viewBinding = binding

        return binding.getRoot()
    }

    override fun onDestroyView() {
        // Dropped before super so that no view references are held after the view is destroyed.
        viewBinding = null

        super.onDestroyView()
    }

    @Subscribe
    fun onMarketUpdate(event: MarketUpdateEvent) {
        // Market updates are ignored unless a location restart is pending. The flag is
        // cleared first, so one visit is handled only once.
        if (!mPermissionSettingShown) {
            return
        }
        mPermissionSettingShown = false
        dismissProgressDialog()
        // Without a current location market, the flag is still consumed but no navigation happens.
        if (rentaDexApplication.session.currentLocationMarket != null) {
            rentaDexApplication.session.useAroundMeMarket()
            // Checks that the fragment is still attached before navigating to the MAIN tab.
            if (isAdded && activity != null) {
                ActivityUtils.goBackToMainActivityAndSelectTab(activity, HomeTabs.MAIN)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Mirrors onResume: bus events and the failure subscription stop while the fragment is
        // paused.
        BusDriver.unregister(this)
        disposables.clear()

        viewBinding!!.searchControls.controller.dispose()
    }

    override fun onResume() {
        super.onResume()

        BusDriver.register(this)

        // Location failures reach OutsideGeofenceCallback.accept on the main thread, which may
        // open the resolution dialog with request 21 and then dismisses the progress dialog.
        val requestError = rentaDexApplication.mLocationManager.failureSubject
        requestError.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OutsideGeofenceCallback(this)
            )
            .also { disposables.add(it) }

        // The search controller is resumed first, then updated with the default time zone id.
        viewBinding!!.searchControls.controller.onResume()
        viewBinding!!.searchControls
            .controller
            .update(DateTimeZone.getDefault().id, 0, 0, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FontManager.setAppFont(view, FontManager.getRobotoLight())

        val binding: OutsideGeofenceBinding = viewBinding!!

        // Defaults to false, so the hotel bar shows unless the caller asked to hide it.
        val shouldHideHotelBar: Boolean =
            arguments!!.getBoolean("hide_hotel_bar", false)

        // Both date inputs are disabled on this screen.
        binding.searchControls.datePicker.setEnabled(false)
        binding.searchControls.`when`.setEnabled(false)

        if (shouldHideHotelBar) {
            binding.searchControls.visibility = View.GONE
        }

        // The table group here, and message2 at the end, stay hidden in both modes.
        binding.dashboard.tableGroupId.visibility = View.GONE

        val isLocationKnown: Boolean =
            arguments!!.getBoolean("location_known")

        if (isLocationKnown) {
            binding.dashboard.messageTitle.setText(R.string.outside_geofence_title)
            binding.dashboard.message1.setText(R.string.outside_geofence_message1)

            val placeQuery: String? = arguments!!.getString("PLACE_QUERY_ARG")
            val place: Place? = arguments!!.getParcelable("PLACE_ARG")

            // Analytics failures are logged under too_far_away and never stop the screen setup.
            try {
                val data: NullSafeProperties =
                    Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))

                // A non-empty query marks the event as a search and records its text; a null or
                // empty query marks it as geo.
                if (!TextUtils.isEmpty(placeQuery)) {
                    data.put(placeQuery, "search_text")
                    data.put("search", "type")
                } else {
                    data.put("geo", "type")
                }

                // Place fields are added only when PLACE_ARG holds a Place.
                if (place != null) {
                    data.put(place.displayName, "result_name_displayed")
                    data.put(place.name, "result_name_raw")
                }

                Analytics.trackEvent("too_far_away", data)
            } catch (e: Exception) {
                ErrorLogger.analyticsError("too_far_away", e)
            }

            binding.dashboard.dashboardButton2.setText(R.string.outside_geofence_hotel_deals)
            binding.dashboard.dashboardButton2.visibility = View.VISIBLE
            // class4Jvm 0 makes this click call goToCitiesList on this fragment.
            binding.dashboard.dashboardButton2
                .setOnClickListener(DispatchingClickListener(class4Jvm = 0, this))

        } else {
            binding.dashboard.messageTitle.setText(R.string.location_unknown_title)
            binding.dashboard.message1.setText(R.string.location_unknown_message)
            Analytics.track(this, "inventory_pageview.no_geo")

            // Only a denied fine location permission gets the settings link, styled as plain
            // purple text.
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED
            ) {
                binding.dashboard.dashboardButton2.visibility = View.VISIBLE
                binding.dashboard.dashboardButton2.setText(R.string.message_search_settings_link)
                binding.dashboard.dashboardButton2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent: Intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts(
                                "package",
                                activity!!.packageName,
                                null
                            )
                        )

                        // Keeps the settings screen out of the back stack and the recents list.
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        )

                        startActivityForResult(
                            intent,
                            22
                        )
                    }
                })
                binding.dashboard.dashboardButton2.setBackground(null)
                binding.dashboard.dashboardButton2.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.tappable_purple_text_selector
                    )
                )
            } else if (mPermissionSettingShown) {
                showProgressDialog(R.string.please_wait)
                rentaDexApplication.initLocation()
            }

            binding.dashboard.dashboardButton1.setText(R.string.outside_geofence_hotel_deals)
            binding.dashboard.dashboardButton1.visibility = View.VISIBLE
            // SummaryClickListener with class4Jvm 0 also calls goToCitiesList.
            binding.dashboard.dashboardButton1
                .setOnClickListener(SummaryClickListener(class4Jvm = 0, this))
        }

        binding.dashboard.message2.visibility = View.GONE
    }
}
