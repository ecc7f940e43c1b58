/*
 * Picks check-in and check-out dates. It is set up only through intent extras: launchIntent writes
 * them, and onCreate reads them back under the same keys. onCreate finds the market time zone and
 * the first day of the booking window. It passes these, the session's current selection and the
 * booking-window limits to DatePickerView, and registers this activity as the view's listener.
 * Every exit goes through doFinish, which sets the result and finishes after the transition.
 * finish then plays the optional slide-out and logs the closed event. The enter transition stays
 * postponed until the model and the header transitions are built.
 */
package com.rentadex.android.prod.activity.hotels

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionSet
import androidx.transition.TransitionValues
import com.rentadex.android.prod.R
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.controls.BaselineGridTextView
import com.rentadex.android.prod.controls.ReflowText
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/**
 * Implements DatePickerView.DatePickerListener, so the picker view can call back into this
 * activity.
 */
class DatePickerActivity : RentaDexActivity(), DatePickerView.DatePickerListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // region ui

    lateinit var content: ConstraintLayout
    lateinit var checkInLabel: BaselineGridTextView
    lateinit var checkIn: BaselineGridTextView
    lateinit var checkOutLabel: BaselineGridTextView
    lateinit var checkOut: BaselineGridTextView
    /**
     * Built in onCreate by headerSectionTransition, one for each header label and value pair, and
     * kept here; they stay null if onCreate bails early.
     */
    @JvmField var checkInChangeTransition: TransitionSet? = null
    @JvmField var checkOutChangeTransition: TransitionSet? = null

    // endregion

    // region data

    @JvmField var maxCheckIn = 0
    @JvmField var maxCheckOut = 0
    @JvmField var source: String? = null
    /**
     * Null until onCreate resolves it, from the "timezone" extra first and then from the session's
     * current market.
     */
    var mMarketTimeZone: DateTimeZone? = null
    var shouldAnimateOut = false

    // endregion

    // region implementation

    override fun doFinish(checkedOut: Boolean) {
        val checkInDate = session.checkInDate
        val market = session.currentMarket
        if (market != null && checkInDate != null) {
            if (!DateUtils.isToday(checkInDate, market.timeZone, session.getServerTime(true))) {
                try {
                    Analytics.getAnalyticsOwner(this)
                    Analytics.trackEvent("future_date_selected", null /* properties */)
                } catch (ex: Exception) {
                    ErrorLogger.error(Exception("trackFutureDateSelected", ex))
                }
            }
        }

        if (checkedOut) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        // Runs any shared-element return transition before the activity finishes.
        supportFinishAfterTransition()
    }

    /**
     * Every exit ends here, including finishAfterTransition. After an early bail in onCreate,
     * maxCheckIn and maxCheckOut are still 0 and source is null, so the closed event reports 0, 0
     * and an empty string.
     */
    override fun finish() {
        super.finish()
        if (shouldAnimateOut) {
            // Replaces the default exit animation with a slide down, only when the launcher asked
            // for it.
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom)
        }
        Analytics.trackWithBookingWindow(
                "datepicker_pickdates.closed",
                this,
                maxCheckIn,
                maxCheckOut,
                source.orEmpty())
    }


    /**
     * Back press reports a cancelled result, the same as the back button.
     */
    override fun onBackPressed() {
        doFinish(false)
    }

    @SuppressLint("InlinedApi")
    @Suppress("MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = session
        BugsnagUtils.breadcrumb("DatePickerActivity")
        if (session.hasCurrentMarket()) {
            BugsnagUtils.breadcrumb(
                    "Market: " + session.currentMarket?.displayName)
        }
        setContentView(R.layout.date_picker_layout)
        content = findViewById(R.id.datePickerFull)
        checkInLabel = findViewById(R.id.check_in_label)
        checkIn = findViewById(R.id.check_in)
        checkOutLabel = findViewById(R.id.check_out_label)
        checkOut = findViewById(R.id.check_out)
        val headerBottomGuidelinePadding =
                resources.getDimensionPixelOffset(R.dimen.datePickerHeaderBottomGuideline)
        val headerHeightPadding =
                resources.getDimensionPixelSize(R.dimen.datePickerHeaderHeight)
        // Moves the three guidelines down by the status bar inset. For example, a 63px inset with
        // a 100px bottom padding places headerBottomGuideline at 163px. The insets are returned
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val topInset = insets.systemWindowInsetTop
            ConstraintSet().run {
                clone(content)
                setGuidelineBegin(R.id.statusBarGuideline, topInset)
                setGuidelineBegin(
                        R.id.headerBottomGuideline,
                        topInset + headerBottomGuidelinePadding)
                setGuidelineBegin(R.id.headerGuideline, topInset + headerHeightPadding)
                applyTo(content)
            }
            insets
        }
        // Held until the content below is ready; it is released at the end of onCreate.
        postponeEnterTransition()
        // Time zone resolution order: a non-empty extra, then the session's market zone, else log,
        // cancel and return before any view setup. Joda's forID throws for an unrecognised zone
        // id.
        val marketTimeZoneId = intent.getStringExtra("timezone")
        if (!TextUtils.isEmpty(marketTimeZoneId)) {
            mMarketTimeZone = DateTimeZone.forID(marketTimeZoneId)
        } else {
            //fall back for cases where the market id for a hotel isn't cached or bad
            if (session.hasCurrentMarket()) {
                mMarketTimeZone = DateTimeZone.forID(session.currentMarket!!.timeZone)
            } else {
                BugsnagUtils.breadcrumb(
                        "DatePickerActivity finishing because it can't find a time zone")
                ErrorLogger.error(Exception("Unable to find timezone for date picker"))
                // bail
                doFinish(false)
                return
            }
        }
        val firstDayOfBookingWindow: LocalDate

        // A LocalDate passed through the intent as a Serializable extra.
        if (intent.getSerializableExtra("first_day") != null) {
            // this is the date the user should start looking for bookings in.
            // it represents the first day of the booking window in local hotel time
            firstDayOfBookingWindow = intent.getSerializableExtra("first_day") as LocalDate
        } else {
            // Without the extra, the day comes from the cached last room response, converted into
            // the market zone. If there is no cached response, it comes from the market booking
            // date derived from server time.
            val memoryCacheCurrentDay =
                session.memoryCache.lastRoomResponse?.currentDay
                    // use the current day of the last room response if there is one
                    ?.let { currentDay -> LocalDate(currentDay, mMarketTimeZone) }
                    // otherwise use the market time
                    ?: DateUtils.getMarketBookingDateTime(
                            session.getServerTime(true),
                            mMarketTimeZone).toLocalDate()

            firstDayOfBookingWindow = memoryCacheCurrentDay
        }

        // Logged even when the fallback above produced a day, so the missing extra is still
        // reported.
        if (!intent.hasExtra("first_day")) {
            ErrorLogger.error("launched Date Picker without passing first day of booking window")
        }

        val datePickerView = findViewById<DatePickerView>(R.id.datePicker)
        val datePickerListener: DatePickerView.DatePickerListener = this
        // The view sends its callbacks, including doFinish, to this activity.
        datePickerView.mListener = datePickerListener

        findViewById<View>(R.id.back_button).setOnClickListener { doFinish(false) }

        // Despite the name, this is the session's selected check-in date. It becomes the
        // preselected date in the model.
        val today = LocalDate(session.checkInDate)
        val nights = session.selectedNumberOfNights
        maxCheckIn = intent.getIntExtra(
            "max_check_in",
            7
        )
        maxCheckOut = intent.getIntExtra(
            "max_check_out",
            5
        )
        val bookingWindowMessage = intent.getStringExtra("booking_window_message")
        // A missing source becomes an empty string, so the model and the analytics never receive
        // null from this path.
        source = if (intent.getStringExtra("SOURCE_EXTRA") != null) {
            intent.getStringExtra("SOURCE_EXTRA")
        } else ""
        shouldAnimateOut = intent.getBooleanExtra(
            "should_animate_out",
            false
        )

        // Generate the model
        datePickerView.createModel(
            firstDayOfBookingWindow = firstDayOfBookingWindow,
            selectedCheckInDate = today,
            selectedNumberOfNights = nights,
            maxCheckIn = maxCheckIn,
            maxCheckOut = maxCheckOut,
            bookingWindowMessage = bookingWindowMessage,
            source = source
        )
        Analytics.trackWithBookingWindow(
            "datepicker_pickdates.opened",
            this,
            maxCheckIn,
            maxCheckOut,
            source.orEmpty())
        // Built only after the header views are bound above.
        checkInChangeTransition = headerSectionTransition(
            checkInLabel,
            checkIn
        )
        checkOutChangeTransition = headerSectionTransition(
            checkOutLabel,
            checkOut
        )
        // Releases the enter transition postponed earlier, once the layout and model exist.
        ActivityUtils.startPostponedEnterTransition(this, content)
    }

    // endregion

    // region companion
    companion object {

        @JvmStatic
        @Suppress("MagicNumber")
        fun headerSectionTransition(
            label: BaselineGridTextView,
            value: BaselineGridTextView
        ): TransitionSet {
            // Converts 700dp to pixels for the reflow width. At a density of 2.0 this gives
            // 1400px.
            val displayMetrics = label.context.resources.displayMetrics
            val reflowWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    700f,
                    displayMetrics)
                    .toInt()
            val transitionSet = TransitionSet()
            // AutoTransition animates the value view's bounds and fades. ReflowText handles the
            // label.
            transitionSet.addTransition(
                    AutoTransition()
                            .addTarget(value))
            transitionSet.addTransition(
                    object : ReflowText(reflowWidth) {
                        // Before delegating, tags the label with ReflowData built from its current
                        // state, under tag_reflow_data.
                        override fun captureStartValues(transitionValues: TransitionValues) {
                            super.captureStartValues(transitionValues)
                            val startRefView =
                                    ReflowableTextView(label)
                            label.setTag(R.id.tag_reflow_data,
                                    ReflowData(startRefView))
                        }

                        // Overwrites the same tag with ReflowData built from the label's end
                        // state.
                        override fun captureEndValues(transitionValues: TransitionValues) {
                            super.captureEndValues(transitionValues)
                            val endRefView =
                                    ReflowableTextView(label)
                            label.setTag(R.id.tag_reflow_data,
                                    ReflowData(endRefView))
                        }
                    })
            return transitionSet
        }

        // endregion

        // region public api

        @JvmStatic
        fun launchIntent(
            fromActivity: Activity?,
            firstDayOfBookingWindow: LocalDate?,
            marketTimeZone: String?,
            source: String?,
            maxCheckIn: Int,
            maxCheckOut: Int,
            shouldAnimateOut: Boolean,
            bookingWindowMessage: String?
        ): Intent {
            // The keys must match those read in onCreate. A null time zone makes onCreate use the
            // session market, and a null first day triggers the fallback and the error log.
            val intent = Intent(fromActivity, DatePickerActivity::class.java).apply {
                putExtra("timezone", marketTimeZone)
                putExtra("first_day", firstDayOfBookingWindow)
                putExtra("max_check_in", maxCheckIn)
                putExtra("max_check_out", maxCheckOut)
                putExtra("booking_window_message", bookingWindowMessage)
                putExtra("SOURCE_EXTRA", source)
                putExtra("should_animate_out", shouldAnimateOut)
            }
            return intent
        }
    }

    // endregion
}
