/*
 * Works out week boundaries for the date picker and builds the request that fetches calendar
 * deals. getStartOfWeek turns the Calendar's first day of week into a Joda day constant and moves
 * a date back to the start of its week. toCalendarDealsRequest builds a request only while no
 * calendar data is held, and the heat map subtype decides which request type is built and which of
 * its fields go into it.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import com.rentadex.android.prod.model.deals.CalendarDealsRequest

import java.util.Calendar

import org.joda.time.DateTimeConstants.MONDAY
import org.joda.time.DateTimeConstants.SUNDAY
import org.joda.time.LocalDate

class DatePickerTransformer(val calendar: Calendar) {
    companion object {
        @JvmStatic
        fun getStartOfWeek(date: LocalDate, calendar: Calendar): LocalDate {
            // Any first day other than Monday is treated as Sunday.
            val startOfWeek = if (calendar.firstDayOfWeek == Calendar.MONDAY) MONDAY else SUNDAY
            if (date.dayOfWeek == startOfWeek) {
                return date
            }
            // Joda weeks begin on Monday; step back one more day when the week starts on Sunday
            val weekStart = date.weekOfWeekyear().roundFloorCopy()
            return if (weekStart.dayOfWeek != startOfWeek) weekStart.minusDays(1) else weekStart
        }
    }
}

fun DatePickerState.toCalendarDealsRequest(transformer: DatePickerTransformer): CalendarDealsRequest? {
    // Once calendar data is present, no request is built and null is returned.
    return if (calendarData == null) {
        // Last day shown in the calendar
        val endDate = firstDate.plusDays(maxCheckIn + maxCheckOut - 1)
        when (heatMap) {
            is HeatMap.None -> null
            is HeatMap.Hotel -> {
                CalendarDealsRequest.ByHotel(
                    endDate,
                    firstDate,
                    heatMap.roomCount,
                    heatMap.id,
                    heatMap.location
                )
            }
            is HeatMap.Place -> {
                CalendarDealsRequest.ByPlace(
                    firstDate,
                    endDate,
                    heatMap.amenities,
                    heatMap.priceBucket,
                    heatMap.roomCount,
                    heatMap.id,
                    heatMap.source,
                    heatMap.location
                )
            }
            is HeatMap.Location -> {
                // The location's latitude and longitude are passed as separate values.
                CalendarDealsRequest.ByLocation(
                    firstDate,
                    endDate,
                    heatMap.amenities,
                    heatMap.priceBucket,
                    heatMap.roomCount,
                    heatMap.location.latitude,
                    heatMap.location.longitude
                )
            }
            is HeatMap.MapArea -> {
                // The map area is sent as its four corner points.
                CalendarDealsRequest.ByMap(
                    firstDate,
                    endDate,
                    heatMap.amenities,
                    heatMap.priceBucket,
                    heatMap.roomCount,
                    heatMap.northWest,
                    heatMap.northEast,
                    heatMap.southWest,
                    heatMap.southEast
                )
            }
        }
    } else null
}
