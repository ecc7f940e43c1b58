/*
 * Drives a hotel stay date picker: it keeps one immutable state value, loads calendar deals for it
 * and turns it into the calendar grid, legend and loading or error state that the view draws. Each
 * user action (clear, retry, submit, finish) replaces internalState with a modified copy and then
 * calls updateUi, which rebuilds the whole view state from scratch rather than patching it.
 * loadNetworkData fetches deals off the main thread, fills every day of the requested range,
 * strips fields the current feature state hides, and writes the result back into state on the main
 * thread. finish records an analytics event from the current selection before handing the result
 * to the view.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.presenters.BasePresenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerDay
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem
import com.rentadex.android.prod.activity.hotels.date_picker.model.DatePickerResult
import com.rentadex.android.prod.activity.hotels.date_picker.presentation.DatePickerPresentation
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.deals.CalendarDeal
import com.rentadex.android.prod.model.deals.CalendarDealsRequest
import com.rentadex.android.prod.model.deals.DealCategory
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.CharSequenceLabel
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.toLabel
import com.rentadex.android.prod.util.transformer.MinimumDurationTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeConstants
import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * The constructor's internalState only seeds the mutable property of the same name; every later
 * read goes through that property.
 */
class DatePickerPresenter(
        presentation: DatePickerPresentation,
        internalState: DatePickerState,
        val httpClient: RentaDexClient,
        val schedulers: RentaDexSchedulers,
        val transformer: DatePickerTransformer
) : BasePresenter<DatePickerPresentation>(presentation) {

    /**
     * Collects each deals subscription started by loadNetworkData so they can be disposed of
     * together.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Always replaced with a copy instead of mutated; a new value is not visible to the user until
     * updateUi runs after it.
     */
    var internalState: DatePickerState = internalState

    /**
     * Drops the selected check-in and check-out.
     */
    fun clear() {
        // Only the selection is reset; calendar data, loading and error stay as they are.
        internalState = internalState.copy(checkIn = null, checkOut = null)
        updateUi()
    }

    /**
     * Finishes with the selected stay: the check-in at noon of its day (as the hotel list keeps
     * it), and the nights up to the check-out.
     */
    fun submit() {
        // Both dates are required; with only a check-in chosen, submit returns without finishing
        // the view.
        val checkIn = internalState.checkIn ?: return
        val checkOut = internalState.checkOut ?: return
        val date = checkIn.toLocalDateTime(DateUtils.NOON).toDate()

        // The night count is the day difference, so a check-out three days after check-in gives 3.
        finish(DatePickerResult(date, Days.daysBetween(checkIn, checkOut).days))
    }

    /**
     * Loads the calendar deals again after an error.
     */
    fun retry() {
        // When the state cannot produce a request, retry changes nothing, not even the error
        // shown.
        val request = internalState.toCalendarDealsRequest(transformer) ?: return

        // The error is cleared and loading set before the call, so a blocking picker shows its
        // loading state while the request runs.
        internalState = internalState.copy(error = null, isLoading = true)
        updateUi()
        loadNetworkData(request)
    }

    /**
     * Tracks the close event and finishes the view with [result].
     */
    fun finish(result: DatePickerResult?) {
        // Tracked before the view finishes so the event reflects the selection at close; result is
        // null when closing without a stay.
        trackWithBookingWindow("datepicker_pickdates.closed")
        view.doFinish(shouldAnimateOut = internalState.shouldAnimateOut, result = result)
    }

    /**
     * Loads calendar deals from the server for a hotel, a place, a location or a map area.
     *
     * @param request The request which defines the queried endpoint and associated query params.
     */
    fun loadNetworkData(request: CalendarDealsRequest) {
        // Hides whatever the feature state does not show: HEAT_MAP drops prices, PRICE flattens
        // every category to DEFAULT, NONE does both, and HEAT_MAP_AND_PRICE keeps the deal as is.
        // featureState is read when the response is mapped, not when the request starts.
        val setDatesForFeatureState: (List<CalendarDeal>) -> List<CalendarDeal> =
                { deals ->
                    deals.map { deal ->
                        when (internalState.featureState) {
                            FeatureState.HEAT_MAP -> deal.copy(displayPrice = null)
                            FeatureState.HEAT_MAP_AND_PRICE -> deal
                            FeatureState.PRICE -> deal.copy(category = DealCategory.DEFAULT)
                            FeatureState.NONE -> deal.copy(
                                    category = DealCategory.DEFAULT,
                                    displayPrice = null
                            )
                        }
                    }
                }

        // Response, then feature filtering, then gap filling, then a minimum duration, then
        // delivery on the main thread, where state may be touched.
        httpClient.getCalendarDeals(request)
                .map { it.copy(deals = setDatesForFeatureState(it.deals)) }
                .map { dealsResponse ->
                    var date = request.startDate

                    // Builds exactly one entry per day from startDate to endDate inclusive, in
                    // date order; deals outside that range are dropped.
                    val sortedList = mutableListOf<CalendarDeal>()
                    while (date <= request.endDate) {
                        // Days the server left out become UNKNOWN with no price; with a range of
                        // three days and a deal only for the middle one, the list is UNKNOWN,
                        // deal, UNKNOWN. If a date appears twice, the first match wins.
                        val deal = dealsResponse.deals.find { it.date == date } ?: CalendarDeal(date, DealCategory.UNKNOWN, null)
                        sortedList.add(deal)
                        date = date.plusDays(1)
                    }

                    // Live dates are now sorted by date starting with the search start date
                    CalendarData(
                            isoCode = dealsResponse.currency.isoCode,
                            deals = sortedList
                    )
                }
                .let { MinimumDurationTransformer<CalendarData>(timeUnit = TimeUnit.MILLISECONDS).apply(it) as Single<CalendarData> }
                .subscribeOn(schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HtRecaptchaDisposableSingleObserver<CalendarData>() {
                    // Success replaces the calendar data and clears both error and loading.
                    override fun onSuccess(calendarData: CalendarData) {
                        internalState = internalState.copy(calendarData = calendarData, error = null, isLoading = false)
                        updateUi()
                    }

                    // Only the error and loading flag change, so previously loaded calendar data
                    // stays on screen.
                    override fun onError(e: RentaDexException) {
                        internalState = internalState.copy(error = e, isLoading = false)
                        updateUi()
                    }
                })
                .let(compositeDisposable::add)
    }

    /**
     * Rebuilds the complete view state from internalState; it must be called after every state
     * change, since nothing else pushes updates to the view.
     */
    fun updateUi() {
        val state = internalState
        val firstDate = state.firstDate
        val calendar = transformer.calendar
        val startOfWeek = DatePickerTransformer.getStartOfWeek(firstDate, calendar)
        // The last day a stay may start on; with maxCheckIn 30 it is firstDate plus 29, and with 1
        // only firstDate itself.
        val lastCheckInDate = firstDate.plusDays(state.maxCheckIn - 1)
        val maxCheckOut = state.maxCheckOut
        // The grid starts at the beginning of firstDate's week and reaches the last possible
        // check-out; with maxCheckIn 30 and maxCheckOut 14 that is firstDate plus 43.
        val daysBetween = Days.daysBetween(startOfWeek, lastCheckInDate.plusDays(maxCheckOut)).days

        // Joda day-of-week values of the first and last column of a calendar row
        val weekFirstDay = if (calendar.firstDayOfWeek == Calendar.MONDAY) DateTimeConstants.MONDAY else DateTimeConstants.SUNDAY
        // Any first day of week other than Monday is treated as a Sunday start, giving Saturday as
        // the last column.
        val weekLastDay = if (calendar.firstDayOfWeek == Calendar.MONDAY) DateTimeConstants.SUNDAY else DateTimeConstants.SATURDAY

        val calendarData = state.calendarData
        val checkIn = state.checkIn
        val checkOut = state.checkOut

        // The range is inclusive, so it holds daysBetween plus one dates.
        val dateList = (0..daysBetween).map { startOfWeek.plusDays(it) }

        /**
         * Group the dates into months and then group them further down into weeks
         */
        val datePickerItems = dateList.groupBy { date ->
            val month = date.monthOfYear().asText
            // The year appears in a month title only when it differs from firstDate's year.
            val title = if (firstDate.year == date.year) {
                month.toLabel()
            } else {
                R.string.month_and_year.toLabel(month, date.year().asText)
            }
            // The key holds the year so the same month in two years stays separate; groupBy keeps
            // first-seen order, so months stay chronological.
            DatePickerItem.MonthData("${date.year}-$month", title)
        }.mapValues { (monthData, monthDates) ->
            monthDates.groupBy { date ->
                Calendar.getInstance().apply { time = date.toDate() }.get(Calendar.WEEK_OF_MONTH)
            }.map { (weekOfMonth, weekDates) ->
                // Pad the week with days of the neighbouring months so it fills a whole row
                val paddedDates = weekDates.toMutableList()
                // Prepends earlier days until the row starts on weekFirstDay; for a Monday start
                // and a month beginning on Thursday, Monday to Wednesday of the previous month are
                // added.
                var first = paddedDates.first()
                while (first.dayOfWeek != weekFirstDay) {
                    first = first.minusDays(1)
                    paddedDates.add(0, first)
                }
                // Appends later days until the row ends on weekLastDay, so every row has seven
                // cells.
                var last = paddedDates.last()
                while (last.dayOfWeek != weekLastDay) {
                    last = last.plusDays(1)
                    paddedDates.add(last)
                }

                val days = paddedDates.map { date ->
                    val currentMonth = weekDates.first().monthOfYear
                    val isToday = date == LocalDate.now()
                    val deals = calendarData?.deals ?: emptyList()
                    // Deals after check-in up to the last allowed check-out, inclusive, used only
                    // to find the first unavailable night.
                    val checkOutDeals = if (checkIn != null) {
                        val lastCheckOutDate = checkIn.plusDays(maxCheckOut)
                        deals.filter { it.date.isAfter(checkIn) && !it.date.isAfter(lastCheckOutDate) }
                    } else {
                        emptyList()
                    }

                    val isFromAnotherMonth = date.monthOfYear != currentMonth
                    // The check-in itself, or any date from check-in through check-out inclusive,
                    // since isBefore of the next day means not after.
                    val isInRange = checkIn == date ||
                            (checkIn != null && checkIn.isBefore(date.plusDays(1)) &&
                                    checkOut != null && checkOut.isAfter(date.minusDays(1)))
                    // With a check-in, the window ends maxCheckOut days after it; without one, it
                    // ends at the last allowed check-in day.
                    val isOutOfWindow = if (checkIn != null) {
                        date.isAfter(checkIn.plusDays(maxCheckOut))
                    } else {
                        date.isAfter(lastCheckInDate)
                    }
                    val isBeforeCheckIn = checkIn != null && date.isBefore(checkIn)
                    val firstUnavailable = checkOutDeals.firstOrNull { it.category == DealCategory.UNAVAILABLE }
                    // The first unavailable day after check-in stays reachable as a check-out
                    // while later days become invalid; with check-in on day 0 and day 3
                    // unavailable, day 3 can end the stay and day 4 onward cannot.
                    val isAfterFirstUnavailable = firstUnavailable != null && date.isAfter(firstUnavailable.date)
                    val isBeforeFirstDate = date.isBefore(firstDate)
                    val isInvalid = isBeforeFirstDate || isOutOfWindow || isBeforeCheckIn || isAfterFirstUnavailable
                    val isoCode = calendarData?.isoCode
                    val deal = deals.find { it.date == date }
                    // Excludes that first unavailable date so it can still be shown as in range or
                    // selectable.
                    val isUnavailable = deal?.category == DealCategory.UNAVAILABLE && date != firstUnavailable?.date

                    // The order of branches decides overlaps: hidden beats everything, unavailable
                    // beats invalid, and invalid beats a selected range.
                    when {
                        isFromAnotherMonth -> DatePickerDay.Hidden(date)
                        isUnavailable -> {
                            // A missing deal for the previous day also counts as not unavailable,
                            // so the day is described as check-out only.
                            val isCheckOutOnly =
                                    deals.find { it.date == date.minusDays(1) }?.category != DealCategory.UNAVAILABLE

                            DatePickerDay.Unavailable(
                                    date,
                                    when {
                                        isToday -> R.string.date_picker_day_unavailable_today_content_desc.toLabel(date)
                                        isCheckOutOnly -> R.string.date_picker_day_check_out_only_content_desc.toLabel(date)
                                        else -> R.string.date_picker_day_unavailable_content_desc.toLabel(date)
                                    }
                            )
                        }
                        // The flag is false only for days before firstDate and true for the other
                        // invalid cases.
                        isInvalid -> DatePickerDay.Invalid(date, !isBeforeFirstDate)
                        isInRange -> {
                            val price = deal?.displayPrice?.let {
                                // A deal can only come from calendarData's deals, so calendarData
                                // is present whenever this runs.
                                StringFormatUtils.formatPrice(it, isoCode!!, false, false)
                            }
                            // A missing price becomes an empty label so the string always gets the
                            // same number of arguments.
                            val args = arrayOf<Any>(date, price ?: CharSequenceLabel(""))

                            DatePickerDay.Selected(
                                    date,
                                    when (date) {
                                        checkIn -> if (isToday)
                                            R.string.date_picker_day_check_in_today_content_desc.toLabel(*args)
                                        else
                                            R.string.date_picker_day_check_in_content_desc.toLabel(*args)
                                        checkOut -> R.string.date_picker_day_check_out_content_desc.toLabel(*args)
                                        else -> R.string.date_picker_day_in_range_content_desc.toLabel(*args)
                                    },
                                    price
                            )
                        }
                        else -> {
                            val price = deal?.displayPrice?.let {
                                StringFormatUtils.formatPrice(it, isoCode!!, false, false)
                            }
                            // An UNAVAILABLE deal reaching this branch is the first unavailable
                            // day after check-in and is shown with default quality.
                            val quality = when (deal?.category) {
                                DealCategory.DEFAULT -> DatePickerDay.Selectable.DealQuality.DEFAULT
                                DealCategory.GOOD -> DatePickerDay.Selectable.DealQuality.GOOD
                                DealCategory.GREAT -> DatePickerDay.Selectable.DealQuality.GREAT
                                DealCategory.UNAVAILABLE, DealCategory.UNKNOWN -> DatePickerDay.Selectable.DealQuality.DEFAULT
                                null -> DatePickerDay.Selectable.DealQuality.DEFAULT
                            }
                            val qualityDescription = quality.contentDescription?.let { ResLabel(it) }
                            val args = arrayOf<Any>(
                                    date,
                                    price ?: CharSequenceLabel(""),
                                    qualityDescription ?: CharSequenceLabel("")
                            )

                            DatePickerDay.Selectable(
                                    date,
                                    if (isToday)
                                        R.string.date_picker_day_available_today_content_desc.toLabel(*args)
                                    else
                                        R.string.date_picker_day_available_content_desc.toLabel(*args),
                                    quality,
                                    price
                            )
                        }
                    }
                }

                // The two flags tell whether the selected range continues before the week's first
                // real day or past its last, ignoring padded days.
                DatePickerItem.WeekData(
                        "$monthData-$weekOfMonth",
                        days,
                        checkIn?.isBefore(weekDates.first()) ?: false,
                        checkOut?.isAfter(weekDates.last()) ?: false,
                        weekFirstDay
                )
            }
        }.flatMap { (monthData, weeks) ->
            listOf<DatePickerItem>(monthData) + weeks
        }

        // Date Picker State
        val displayState = when {
            // Loading and error only replace the calendar when the state is blocking; otherwise
            // the calendar stays visible.
            state.isLoading && state.isBlocking -> DisplayState.LOADING
            state.error != null && state.isBlocking -> DisplayState.ERROR
            else -> DisplayState.DEFAULT
        }

        // The confirm control updates only once both ends of the stay are chosen.
        val shouldUpdateFab = checkIn != null && checkOut != null

        // Legend used when there is no heat map or no deals to summarize
        val noHeatMap: () -> LegendState = { LegendState.NoDeal }

        // Legend State
        val legendState: LegendState = when (state.heatMap) {
            is HeatMap.Hotel, is HeatMap.Location, is HeatMap.MapArea, is HeatMap.Place -> {
                // With loaded deals and a check-in, the legend reflects the average category of
                // the stay, inclusive of check-out, or of the check-in day alone; without calendar
                // data it falls back to NoDeal.
                calendarData?.deals?.let { deals ->
                    if (checkIn != null) {
                        val selectedDeals = if (checkOut != null) {
                            deals.filter { it.date >= checkIn && it.date <= checkOut }
                        } else {
                            deals.filter { it.date == checkIn }
                        }
                        // UNAVAILABLE and UNKNOWN averages are presented as an average deal.
                        when (DealCategory.findAverage(selectedDeals.mapTo(ArrayList()) { it.category })) {
                            DealCategory.GOOD -> LegendState.GoodDeal(checkIn, checkOut)
                            DealCategory.GREAT -> LegendState.GreatDeal(checkIn, checkOut)
                            DealCategory.DEFAULT, DealCategory.UNAVAILABLE, DealCategory.UNKNOWN ->
                                LegendState.AverageDeal(checkIn, checkOut)
                        }
                    } else {
                        LegendState.NoDeal
                    }
                } ?: noHeatMap()
            }
            is HeatMap.None -> noHeatMap()
        }

        view.displayViewState(
                DatePickerViewState(
                        datePickerItems,
                        displayState,
                        shouldUpdateFab,
                        legendState,
                        DatePickerTransformer.getStartOfWeek(firstDate, calendar)
                )
        )
    }

    /**
     * Tracks analytics for the selected date range, factoring the booking window.
     */
    fun trackWithBookingWindow(action: String) {
        // All values come from the current state, so the event describes the selection at the
        // moment it is tracked.
        val deals = internalState.calendarData?.deals
        val checkIn = internalState.checkIn
        val checkOut = internalState.checkOut

        // Get the deals that were selected. For a single day check in, use the check in date. For
        // check in and check out dates, use the deals in that inclusive date range.
        val selectedDeals = if (checkIn != null && deals != null) {
            when (checkOut) {
                null -> deals.filter { it.date == checkIn }
                else -> deals.filter { it.date >= checkIn && it.date <= checkOut }
            }
        } else null

        // Days without a price count as zero but still add to the divisor, lowering the average.
        val averageDisplayPrice = selectedDeals?.let { selected ->
            selected.sumOf { it.displayPrice ?: 0.0 } / selected.size
        }
        // Sent as the lowercase name of the averaged category, for example "great".
        val averageDealCategory = selectedDeals?.mapTo(ArrayList()) { it.category }
                ?.let { DealCategory.findAverage(it).name.lowercase(Locale.ROOT) }

        // True once any calendar data has arrived, even if it contains no prices.
        val isInternalDeals = internalState.calendarData != null

        // The view must still have a context here, since a null one throws.
        Analytics.trackDatePickerBooking(
                event = action,
                context = view.context!!,
                source = internalState.analyticsSource,
                bookingWindow = internalState.maxCheckIn,
                maxLengthOfStay = internalState.maxCheckOut,
                lengthOfStay = if (checkIn != null && checkOut != null) {
                    // Nights of the stay, reported only when both dates are set.
                    Days.daysBetween(checkIn, checkOut).days
                } else null,
                stayAveragePrice = averageDisplayPrice,
                stayAverageDealRating = averageDealCategory,
                pricingLoaded = isInternalDeals
        )
    }
}
