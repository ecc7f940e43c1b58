/*
 * Binds the date picker's list rows: week rows that style each day cell by its DatePickerDay kind,
 * and month rows that show a label. On each bind, WeekRow walks the row's day views in order and
 * pairs view i with item.days[i]. For each cell it sets colours, price, strikethrough, visibility,
 * enabled state, accessibility text, tap handling and a tag. It then has DatePickerWeekView redraw
 * the selection backgrounds once the cells have positions.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.viewbinding.ViewBinding
import com.rentadex.android.databinding.ViewDatePickerMonthBinding
import com.rentadex.android.databinding.ViewDatePickerWeekInflatableBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerDayView
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerWeekView
import com.rentadex.android.prod.base.adapter.BaseViewHolder
import com.rentadex.android.prod.util.getInflater
import com.rentadex.android.prod.util.setLabel

/**
 * Sealed base typed by binding and item, so each row kind gets a typed viewBinding and a bind that
 * takes only its own DatePickerItem subtype.
 */
internal sealed class DatePickerViewHolder<VB : ViewBinding, Item : DatePickerItem>(viewBinding: VB) :
    BaseViewHolder<VB, Item>(viewBinding) {

    /**
     * Inflates its own layout with attachToRoot false, because the parent list adds the row
     * itself; listener receives the tapped day.
     */
    class WeekRow(
        parent: ViewGroup,
        val listener: (DatePickerDay) -> Unit
    ) : DatePickerViewHolder<ViewDatePickerWeekInflatableBinding, DatePickerItem.WeekData>(
        ViewDatePickerWeekInflatableBinding.bind(
            parent.getInflater().inflate(
                R.layout.view_date_picker_week_inflatable,
                parent, false
            )
        )
    ) {

        override fun bind(item: DatePickerItem.WeekData) {
            viewBinding.rootView.apply {
                // Gives the row view the same callback, so the performClick calls below can
                // forward taps.
                listener = this@WeekRow.listener

                // The index pairs each day view with the day at the same position, so item.days
                // must hold at least as many entries as dates or the lookup throws.
                dates.forEachIndexed { index, view ->
                    val datePickerDay = item.days[index]
                    val datePickerDayView = view as DatePickerDayView

                    when (datePickerDay) {
                        is DatePickerDay.Hidden -> {
                            datePickerDayView.apply {
                                // INVISIBLE rather than GONE keeps the cell's space, so the
                                // remaining days stay in their weekday columns.
                                visibility = View.INVISIBLE
                                isEnabled = false
                            }
                        }
                        is DatePickerDay.Invalid -> {
                            datePickerDayView.apply {
                                setBackgroundTint(R.color.date_picker_deal_unavailable)
                                setDateTextColor(R.color.gray)
                                setDateTextBold(false)

                                setPrice(null)
                                setStrikethrough(View.GONE)
                                visibility = View.VISIBLE

                                // Unlike the other visible kinds, enablement here comes from the
                                // day itself.
                                isEnabled = datePickerDay.isEnabled
                            }
                        }
                        is DatePickerDay.Selectable -> {
                            datePickerDayView.apply {
                                // The tint follows the day's deal quality.
                                setBackgroundTint(datePickerDay.dealQuality.backgroundTint)
                                setDateTextColor(android.R.color.white)
                                setDateTextBold(false)
                                setPriceTextColor(R.color.gray)

                                setPrice(datePickerDay.price)
                                setStrikethrough(View.GONE)
                                visibility = View.VISIBLE

                                isEnabled = true
                            }
                        }
                        is DatePickerDay.Selected -> {
                            datePickerDayView.apply {
                                setBackgroundTint(android.R.color.white)
                                setDateTextColor(R.color.highlight)
                                setDateTextBold(true)
                                setPriceTextColor(R.color.material_divider)

                                setPrice(datePickerDay.price)
                                setStrikethrough(View.GONE)
                                visibility = View.VISIBLE

                                isEnabled = true
                            }
                        }
                        is DatePickerDay.Unavailable -> {
                            datePickerDayView.apply {
                                setBackgroundTint(R.color.date_picker_deal_unavailable)
                                setDateTextColor(R.color.date_picker_deal_unavailable_text)
                                setDateTextBold(true)
                                setPriceTextColor(R.color.material_divider)

                                setPrice(null)
                                // Only unavailable days show the strikethrough; every other
                                // visible kind hides it.
                                setStrikethrough(View.VISIBLE)
                                visibility = View.VISIBLE

                                isEnabled = true
                            }
                        }
                        else -> {
                            //noop
                        }
                    }

                    datePickerDayView.apply {
                        // Days without a description are removed from accessibility together with
                        // their children; the others get text built from resources.
                        importantForAccessibility = if (datePickerDay.contentDescription != null) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        contentDescription = datePickerDay.contentDescription?.invoke(datePickerDayView.resources)
                    }

                    // Runs for every kind, hidden days included.
                    datePickerDayView.setDateText(datePickerDay.localDate.dayOfMonth().asShortText)
                    // Reset on every bind, so a recycled view always reports the day it shows now.
                    datePickerDayView.setOnClickListener { performClick(datePickerDay) }

                    // Stores the day on the view under a fixed id, so code that holds only the
                    // view can find its day.
                    datePickerDayView.setTag(R.id.datePickerTag, datePickerDay)
                }

                // Selection backgrounds need the laid-out positions of the days
                if (!isLaidOut || isLayoutRequested) {
                    // Waits for the pending pass, since positions read now could be stale or still
                    // unset.
                    doOnNextLayout { DatePickerWeekView.updateSelectedBackgrounds(this, item) }
                } else {
                    // The row is already laid out with nothing pending, so another layout may
                    // never come and the update runs at once.
                    DatePickerWeekView.updateSelectedBackgrounds(this, item)
                }
            }
        }
    }

    /**
     * Takes a binding its creator has already inflated, unlike WeekRow.
     */
    class MonthRow(viewBinding: ViewDatePickerMonthBinding) : DatePickerViewHolder<ViewDatePickerMonthBinding, DatePickerItem.MonthData>(viewBinding) {

        override fun bind(item: DatePickerItem.MonthData) {
            viewBinding.month.setLabel(
                label = item.label
            )
        }
    }
}
