/*
 * Places the three selected-range backgrounds of a week row from its WeekData and the tags on its
 * day views. It finds the first and last selected cells among weekView.dates. It then rewires
 * constraints so the middle band runs between their centres. Start and end pieces stretch toward
 * the row edges when the range continues from or into neighbouring rows. It unregisters itself
 * before doing any work.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerDay
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem
import com.rentadex.android.prod.util.updateConstraints

// Positions the selected-range backgrounds once the day views have been laid out and have a width.
class DatePickerWeekViewLayoutListener(
    private val weekView: DatePickerWeekView,
    private val weekData: DatePickerItem.WeekData,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing the listener first keeps the relayout caused by the constraint changes below
        // from calling this again.
        view.removeOnLayoutChangeListener(this)

        val reference = weekView.viewBinding

        with(weekData.days) {
            // The views' datePickerTag values must already match weekData, because first and last
            // below throw NoSuchElementException when no view holds a Selected tag.
            if (any { day -> day is DatePickerDay.Selected }) {
                val days = weekView.dates
                // With days 3 to 5 selected, firstSelectedDay is date03 and lastSelectedDay is
                // date05; with one selected day both are the same view.
                val firstSelectedDay = days.first { v -> v.getTag(R.id.datePickerTag) is DatePickerDay.Selected }
                val lastSelectedDay = days.last { v -> v.getTag(R.id.datePickerTag) is DatePickerDay.Selected }

                if (weekData.isSpanningPreviousRow) {
                    weekView.updateConstraints {
                        // When the range starts on the first cell, the piece is anchored to the
                        // parent start so it reaches the row's left edge; otherwise it begins at
                        // the selected cell's start.
                        connect(
                            R.id.selectedBackgroundStart,
                            ConstraintSet.START,
                            if (firstSelectedDay == reference.date01) ConstraintSet.PARENT_ID else firstSelectedDay.id,
                            ConstraintSet.START
                        )
                        // A margin of half the cell width puts this end at the cell's centre, for
                        // example 40 px in from the end of an 80 px cell.
                        connect(
                            R.id.selectedBackgroundStart,
                            ConstraintSet.END,
                            (if (firstSelectedDay == reference.date01) reference.date01 else firstSelectedDay).id,
                            ConstraintSet.END,
                            (if (firstSelectedDay == reference.date01) reference.date01 else firstSelectedDay).width / 2
                        )
                    }

                    reference.selectedBackgroundStart.visibility = View.VISIBLE
                } else {
                    // GONE clears a start piece left visible by an earlier run on this view.
                    reference.selectedBackgroundStart.visibility = View.GONE
                }

                // This mirrors the start piece: it runs from the last selected cell's centre to
                // the row's right edge for a range that continues into the next row.
                if (weekData.isSpanningNextRow) {
                    weekView.updateConstraints {
                        connect(
                            R.id.selectedBackgroundEnd,
                            ConstraintSet.END,
                            if (lastSelectedDay == reference.date07) ConstraintSet.PARENT_ID else lastSelectedDay.id,
                            ConstraintSet.END
                        )
                        // A start margin of half the cell width places this edge at the last
                        // selected cell's centre.
                        connect(
                            R.id.selectedBackgroundEnd,
                            ConstraintSet.START,
                            (if (lastSelectedDay == reference.date07) reference.date07 else lastSelectedDay).id,
                            ConstraintSet.START,
                            (if (lastSelectedDay == reference.date07) reference.date07 else lastSelectedDay).width / 2
                        )
                    }

                    reference.selectedBackgroundEnd.visibility = View.VISIBLE
                } else {
                    reference.selectedBackgroundEnd.visibility = View.GONE
                }

                // The band runs from the centre of the first selected cell to the centre of the
                // last. For a single selected cell, both margins meet at that cell's centre.
                weekView.updateConstraints {
                    connect(
                        R.id.selectedBackground,
                        ConstraintSet.START,
                        firstSelectedDay.id,
                        ConstraintSet.START,
                        firstSelectedDay.width / 2
                    )
                    connect(
                        R.id.selectedBackground,
                        ConstraintSet.END,
                        lastSelectedDay.id,
                        ConstraintSet.END,
                        lastSelectedDay.width / 2
                    )
                }

                reference.selectedBackground.visibility = View.VISIBLE
            } else {
                // With no selected day in this week, all three backgrounds are hidden so the row
                // shows no band.
                reference.selectedBackground.visibility = View.GONE
                reference.selectedBackgroundStart.visibility = View.GONE
                reference.selectedBackgroundEnd.visibility = View.GONE
            }
        }
    }

}
