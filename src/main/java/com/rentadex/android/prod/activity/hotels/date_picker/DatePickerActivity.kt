/*
 * Shows a calendar for choosing check-in and check-out dates and returns the choice to the caller
 * as a DatePickerResult. The activity acts as the view for DatePickerPresenter: onCreate restores
 * a saved DatePickerState or builds a new one from the session and the launch arguments, then
 * creates the presenter and wires the list, buttons and day-tap listener. Taps change
 * presenter.internalState directly and then call updateUi, which renders back through
 * displayViewState. The state is saved in onSaveInstanceState and restored on recreation, and the
 * presenter's disposables are cleared in onDestroy.
 */
package com.rentadex.android.prod.activity.hotels.date_picker

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.ActivityDatePickerBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerAdapter
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerDay
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerInsetDecoration
import com.rentadex.android.prod.activity.hotels.date_picker.model.DatePickerResult
import com.rentadex.android.prod.activity.hotels.date_picker.presentation.DatePickerPresentation
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerPresenter
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerState
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerTransformer
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DatePickerViewState
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.DisplayState
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.FeatureState
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.HeatMap
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.LegendState
import com.rentadex.android.prod.activity.hotels.date_picker.presenter.toCalendarDealsRequest
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerLegendBinding
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.exception.MarketNotSelectedException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.CharSequenceLabel
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.doOnApplyWindowInsets
import com.rentadex.android.prod.util.toLabel
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.DynamicString
import com.rentadex.lib_floodgate.util.FloodgateUtil
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate

class DatePickerActivity : RentaDexActivity(), DatePickerPresentation {

	/**
	 * Read lazily from the "KEY_ARGUMENTS" intent extra, first in onCreate; a missing extra throws
	 * instead of yielding null, so callers must always supply one of the DatePickerArguments
	 * subclasses. On API 33 and up the typed getter is used; older versions fall back to the
	 * deprecated one.
	 */
	val arguments: DatePickerArguments by lazy {
		intent?.let {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				it.getParcelableExtra("KEY_ARGUMENTS", DatePickerArguments::class.java)
			} else {
				@Suppress("DEPRECATION")
				it.getParcelableExtra<DatePickerArguments>("KEY_ARGUMENTS")
			}
		}
		?: throw IllegalArgumentException(
			"Cannot initialize DatePickerActivity without arguments. Please use getIntent()."
		)
	}

	/**
	 * Assigned in setupViewBinding during onCreate; any earlier access throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var viewBinding: ActivityDatePickerBinding

	/**
	 * Created in onCreate after the state is known; the adapter listener, buttons and lifecycle
	 * callbacks all route through it.
	 */
	lateinit var presenter: DatePickerPresenter

	val datePickerAdapter = DatePickerAdapter(DatePickerAdapter.ItemType.values())

	/**
	 * Keeps the last toast shown so the next showToast can cancel it.
	 */
	var localToast: Toast? = null

	override fun announceForAccessibility(label: Label) {
		viewBinding.rootView.announceForAccessibility(label.invoke(resources))
	}

	/**
	 * A null result reports RESULT_CANCELED, and any other result is returned under
	 * "KEY_DATE_PICKER_RESULT". With immediate set, the activity finishes with a slide-out-bottom
	 * exit; otherwise supportFinishAfterTransition lets any return transition run first.
	 */
	override fun doFinish(immediate: Boolean, result: DatePickerResult?) {
		if (result != null) {
			setResult(RESULT_OK, Intent().putExtra("KEY_DATE_PICKER_RESULT", result))
		} else {
			setResult(RESULT_CANCELED)
		}

		if (immediate) {
			finish()
			@Suppress("DEPRECATION")
			overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom)
		} else {
			supportFinishAfterTransition()
		}
	}

	/**
	 * The Fade targets the recycler, progress and error containers, so their visibility changes
	 * below animate while other views update at once.
	 */
	override fun displayViewState(state: DatePickerViewState) {
		TransitionManager.beginDelayedTransition(viewBinding.datePicker, Fade().apply {
			addTarget(viewBinding.recycler)
			addTarget(viewBinding.progressBarContainer)
			addTarget(viewBinding.errorContainer)
		})

		viewBinding.recycler.isVisible = state.displayState == DisplayState.DEFAULT

		viewBinding.progressBarContainer.isVisible = state.displayState == DisplayState.LOADING

		viewBinding.errorContainer.isVisible = state.displayState == DisplayState.ERROR

		// Each weekday header gets the first letter of the short day name, starting at startOfWeek
		// and advancing one day per view; in an English locale a Monday start gives M, T, W and so
		// on.
		var startOfWeek = state.startOfWeek

		viewBinding.daysOfWeek.daysOfWeekViews.forEach {
			it.text = startOfWeek.dayOfWeek().asShortText.substring(0, 1)

			startOfWeek = startOfWeek.plusDays(1)
		}

		displayLegend(state.legendState)

		viewBinding.continueButton.isEnabled = state.isContinueEnabled

		datePickerAdapter.submitList(state.calendarItems)
	}

	/**
	 * Back goes through the presenter instead of the default handling, so it decides the result
	 * and the exit animation.
	 */
	override fun onBackPressed() {
		presenter.finish(null)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val session = session
		BugsnagUtils.breadcrumb("DatePickerActivity")

		if (session.hasCurrentMarket()) {
			BugsnagUtils.breadcrumb("Market: ${session.currentMarket?.displayName}")
		}

		setupViewBinding()

		// On recreation the saved state wins and none of the session-based setup below runs.
		val state = savedInstanceState?.let { bundle ->
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle.getParcelable("KEY_SAVED_STATE", DatePickerState::class.java)
			} else {
				@Suppress("DEPRECATION")
				bundle.getParcelable<DatePickerState>("KEY_SAVED_STATE")
			}
		} ?: run {
			val numberOfNights = session.selectedNumberOfNights
			// A stored single night starting today is not preselected, nor is any stay when picking for one hotel
			val checkIn = session.checkInDate?.let { LocalDate(it) }?.takeIf { checkIn ->
				checkIn != LocalDate.now() || numberOfNights > 1
			}?.takeIf {
				arguments !is DatePickerArguments.Hotel
			}
			// Check-out is check-in plus the stored nights, so a check-in on day 10 with 3 nights
			// gives day 13; zero nights, or no check-in, leave it null.
			val checkOut = checkIn?.takeIf { numberOfNights > 0 }?.plusDays(numberOfNights)?.let { LocalDate(it) }
			val lastKnownLocation = rentaDexApplication.mLocationManager.mLastKnownLocation
			// Null when no location is known; it is only passed into the heat-map requests.
			val latLng = if (lastKnownLocation != null) LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude) else null

			val featureState: FeatureState
			// Default never requests a heat map. Hotel reads its feature state from a remote
			// string, and an unrecognised value falls back to NONE. Session uses a remote boolean.
			// With the feature on, Session prefers the selected place, then the selected market
			// with source "MarketCity", and otherwise uses HeatMap.None.
			val heatMap: HeatMap = when (val arguments = arguments) {
				is DatePickerArguments.Default -> {
					featureState = FeatureState.NONE

					HeatMap.None
				}
				is DatePickerArguments.Hotel -> {
					featureState = FeatureState.fromValue(DynamicString.SHOW_DATE_PICKER_HEAT_MAP_DETAILS.value) ?: FeatureState.NONE

					when (featureState) {
						FeatureState.NONE -> HeatMap.None
						else -> HeatMap.Hotel(arguments.hotelId, session.chosenRoomCount, latLng)
					}
				}
				is DatePickerArguments.Session -> {
					featureState = if (FloodgateUtil.getValue(DynamicBoolean.SHOW_DATE_PICKER_HEAT_MAP_LIST)) {
						FeatureState.HEAT_MAP
					} else {
						FeatureState.NONE
					}

					when (featureState) {
						FeatureState.NONE -> HeatMap.None
						else -> session.selectedPlace?.let {
							HeatMap.Place(it.id, it.source, session.chosenAmenities.orEmpty(), session.priceBucket, session.chosenRoomCount, latLng)
						} ?: if (session.selectedMarket != null) {
							val market = session.selectedMarket ?: throw MarketNotSelectedException()
							HeatMap.Place(market.id, "MarketCity", session.chosenAmenities.orEmpty(), session.priceBucket, session.chosenRoomCount, latLng)
						} else {
							null
						} ?: HeatMap.None
					}
				}
			}

			// The arguments are positional, so their order must match DatePickerState's
			// constructor. The heatMap != HeatMap.None flag is true only when a heat map will be
			// requested.
			DatePickerState(
				arguments.analyticsInitialAveragePrice,
				arguments.analyticsSource,
				null,
				checkIn,
				checkOut,
				featureState,
				arguments.firstDate,
				heatMap,
				arguments.isBlocking,
				null,
				heatMap != HeatMap.None,
				arguments.maxCheckIn,
				arguments.maxCheckOut,
				arguments.shouldAnimateOut,
				arguments.timezone
			)
		}

		// This activity is passed as the presenter's view, so the presenter's callbacks land in
		// the overrides of DatePickerPresentation here.
		presenter = DatePickerPresenter(
			this@DatePickerActivity,
			state,
			rentaDexApplication.api,
			RentaDexSchedulers(),
			DatePickerTransformer(Calendar.getInstance()),
		)

		// Adding the status-bar inset to the initial padding, not the current padding, keeps
		// repeated inset dispatches from stacking.
		viewBinding.toolbar.doOnApplyWindowInsets { windowInsetsCompat, initialPadding, _ ->
			updatePadding(
				top = initialPadding.top + windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
			)
		}

		viewBinding.recycler.apply {
			adapter = datePickerAdapter

			itemAnimator = DefaultItemAnimator().apply {
				// Turning off change animations keeps changed day cells from cross-fading each
				// time a selection resubmits the list.
				supportsChangeAnimations = false
			}

			addItemDecoration(DatePickerInsetDecoration())
		}

		// Hotel arguments use a smaller title and show the hotel name as a subtitle; the other two
		// kinds hide the subtitle.
		when (val arguments = arguments) {
			is DatePickerArguments.Hotel -> {
				TextViewCompat.setTextAppearance(viewBinding.title, R.style.HT_Header3)
				viewBinding.subtitle.isVisible = true
				viewBinding.subtitle.text = arguments.hotelName
			}
			is DatePickerArguments.Default, is DatePickerArguments.Session -> {
				TextViewCompat.setTextAppearance(viewBinding.title, R.style.HT_Header2)
				viewBinding.subtitle.isGone = true
			}
		}

		// Only the first matching branch runs. The steps are: first selectable tap sets check-in;
		// the next selectable tap sets check-out; a tap on today or later that is before check-in,
		// with no check-out yet, moves check-in; a tap once both are set clears both. Otherwise a
		// toast may explain why the tap was refused. The checkout rule fires past check-in plus
		// maxCheckOut days, so check-in on day 1 with maxCheckOut 30 rejects days after day 31.
		datePickerAdapter.listener = {
			val day = it.localDate
			val internalState = presenter.internalState
			val checkIn = internalState.checkIn
			val isInvalid = it is DatePickerDay.Invalid
			val isEnabled = it is DatePickerDay.Selectable
			val isUnavailable = it is DatePickerDay.Unavailable
			val isCheckInRule = checkIn?.isAfter(day) ?: false
			val isInFuture = day.isAfter(LocalDate.now().minusDays(1))
			val isCheckoutRule = checkIn?.let { checkInDay -> day.isAfter(checkInDay.plusDays(internalState.maxCheckOut)) } ?: false
			val presentation = presenter.view
			when {
				// Selectable days are checked first, so a valid first tap always becomes the
				// check-in.
				checkIn == null && isEnabled -> {
					presentation.announceForAccessibility(R.string.date_picker_day_check_in_selected.toLabel(day))
					presenter.trackWithBookingWindow("datepicker_pickdates.checkin_selected")
					presenter.internalState = presenter.internalState.copy(checkIn = day)
					presenter.updateUi()
				}
				internalState.checkOut == null && isEnabled -> {
					presentation.announceForAccessibility(R.string.date_picker_day_check_out_selected.toLabel(day))
					presenter.trackWithBookingWindow("datepicker_pickdates.checkout_selected")
					presenter.internalState = presenter.internalState.copy(checkOut = day)
					presenter.updateUi()
				}
				// isInFuture compares with yesterday, so today counts as in the future.
				internalState.checkOut == null && isInFuture && isCheckInRule && !isUnavailable -> {
					presentation.announceForAccessibility(R.string.date_picker_day_check_in_selected.toLabel(day))
					presenter.trackWithBookingWindow("datepicker_pickdates.checkin_selected")
					presenter.internalState = presenter.internalState.copy(checkIn = day)
					presenter.updateUi()
				}
				// With both dates set, any tap clears the selection, whatever the day's type.
				checkIn != null && internalState.checkOut != null -> {
					presentation.announceForAccessibility(ResLabel(R.string.date_picker_day_selection_cleared))
					presenter.internalState = presenter.internalState.copy(
						checkIn = null,
						checkOut = null
					)
					presenter.updateUi()
				}
				isUnavailable && checkIn == null -> {
					presentation.showToast(ResLabel(R.string.date_picker_toast_unavailable_on_this_day))
				}
				isCheckoutRule -> {
					presentation.showToast(R.string.date_picker_toast_exceeds_max_stay.toLabel(internalState.maxCheckOut))
				}
				isInvalid && checkIn != null -> {
					presentation.showToast(ResLabel(R.string.date_picker_toast_unavailable_selection))
				}
			}
		}

		viewBinding.backButton.setOnClickListener {
			presenter.finish(null)
		}
		viewBinding.clearButton.setOnClickListener {
			presenter.clear()
		}
		viewBinding.continueButton.setOnClickListener {
			presenter.submit()
		}
		viewBinding.retryButton.setOnClickListener {
			presenter.retry()
		}

		// The view is expected to expose a non-null context here; a null one throws.
		val context = presenter.view.context!!
		val source = presenter.internalState.analyticsSource
		val initialNightsSelected = presenter.view.session.selectedNumberOfNights
		val initialLowestPricePerNight = presenter.internalState.analyticsInitialAveragePrice
		val maxCheckIn = presenter.internalState.maxCheckIn
		val maxCheckOut = presenter.internalState.maxCheckOut

		Analytics.trackDatePickerBooking(
			"datepicker_pickdates.opened",
			context,
			source,
			maxCheckIn,
			maxCheckOut,
			initialNightsSelected,
			initialLowestPricePerNight,
			null,
			null
		)

		// A null request means there is nothing to load, so loading is switched off and the
		// calendar renders at once. Otherwise the first render shows the loading state until
		// loadNetworkData answers.
		val calendarDealsRequest = with(presenter) {
			internalState.toCalendarDealsRequest(transformer)
		}

		if (calendarDealsRequest == null) {
			presenter.internalState = presenter.internalState.copy(isLoading = false)

			presenter.updateUi()
		} else {
			presenter.updateUi()

			presenter.loadNetworkData(calendarDealsRequest)
		}
	}

	/**
	 * Clearing the disposables stops pending network results from reaching a destroyed activity.
	 * Detaching the adapter and dropping the toast release their references to it.
	 */
	override fun onDestroy() {
		presenter.compositeDisposable.clear()

		viewBinding.recycler.adapter = null

		localToast = null

		super.onDestroy()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Saved under the same key that onCreate reads, which lets a recreated picker keep its
		// selection and loading state.
		outState.putParcelable("KEY_SAVED_STATE", presenter.internalState)

		super.onSaveInstanceState(outState)
	}

	/**
	 * The picker reports load errors through its view state; any other error shows its message.
	 */
	override fun onError(exception: RentaDexException) {
		showToast(CharSequenceLabel(exception.message.orEmpty()))
	}

	override fun showToast(label: Label) {
		// Canceling the previous toast makes rapid refusals replace each other instead of
		// queueing.
		localToast?.cancel()

		localToast = Toast.makeText(this, label.invoke(resources), Toast.LENGTH_SHORT).also { toast ->
			toast.show()
		}
	}

	private fun displayLegend(legendState: LegendState) {
		// Each LegendState maps one-to-one to a legend binding, carrying over the deal day range
		// or the loading flag.
		val binding = when (legendState) {
			is LegendState.AverageDeal -> DatePickerLegendBinding.AverageDeal(legendState.startDay, legendState.endDay)
			is LegendState.GoodDeal -> DatePickerLegendBinding.GoodDeal(legendState.startDay, legendState.endDay)
			is LegendState.GreatDeal -> DatePickerLegendBinding.GreatDeal(legendState.startDay, legendState.endDay)
			LegendState.Empty -> DatePickerLegendBinding.Empty
			LegendState.NoDeal -> DatePickerLegendBinding.NoDeal
			is LegendState.SelectDates -> DatePickerLegendBinding.SelectDates(legendState.isLoading)
		}
		viewBinding.legend.bind(binding)
	}

	private fun setupViewBinding() {
		// The binding is created and set as the content view before anything else in onCreate
		// touches viewBinding.
		viewBinding = ActivityDatePickerBinding.inflate(layoutInflater).also {
			setContentView(it.root)
		}
	}

	/**
	 * Parceled into the launch intent under "KEY_ARGUMENTS". Each subclass decides how onCreate
	 * preselects dates and requests a heat map, and its shared fields go straight into the initial
	 * DatePickerState.
	 */
	sealed class DatePickerArguments : Parcelable {
		abstract val analyticsInitialAveragePrice: Double?
		abstract val analyticsSource: String
		abstract val firstDate: LocalDate
		abstract val isBlocking: Boolean
		abstract val maxCheckIn: Int
		abstract val maxCheckOut: Int
		abstract val shouldAnimateOut: Boolean
		abstract val timezone: String

		/**
		 * Picks plain dates with no heat map and no average price.
		 */
		@Parcelize
		data class Default(
			override val analyticsSource: String,
			override val firstDate: LocalDate,
			override val timezone: String,
			override val maxCheckIn: Int,
			override val maxCheckOut: Int,
			override val shouldAnimateOut: Boolean
		) : DatePickerArguments() {
			override val analyticsInitialAveragePrice: Double?
				get() = null

			override val isBlocking: Boolean
				get() = false
		}

		/**
		 * Picks dates for one hotel. It carries the hotel's id for its heat map, its name for the
		 * subtitle and an average price for analytics, and stored session dates are never
		 * preselected.
		 */
		@Parcelize
		data class Hotel(
			override val analyticsInitialAveragePrice: Double,
			override val analyticsSource: String,
			override val firstDate: LocalDate,
			override val timezone: String,
			override val maxCheckIn: Int,
			override val maxCheckOut: Int,
			override val shouldAnimateOut: Boolean,
			val hotelId: String,
			val hotelName: String
		) : DatePickerArguments() {
			/**
			 * The only subclass whose isBlocking is true.
			 */
			override val isBlocking: Boolean
				get() = true
		}

		/**
		 * Picks dates for the session's current search; the heat map uses the selected place or
		 * market when the remote flag allows it.
		 */
		@Parcelize
		data class Session(
			override val analyticsSource: String,
			override val firstDate: LocalDate,
			override val timezone: String,
			override val maxCheckIn: Int,
			override val maxCheckOut: Int,
			override val shouldAnimateOut: Boolean
		) : DatePickerArguments() {
			override val analyticsInitialAveragePrice: Double?
				get() = null

			override val isBlocking: Boolean
				get() = false
		}
	}
}
