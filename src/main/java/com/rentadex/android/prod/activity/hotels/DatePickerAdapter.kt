/*
 * Draws a scrolling calendar in which each RecyclerView row is one week of seven day cells. Each
 * cell is styled by how its date compares with the first date, the furthest allowed check-in or
 * check-out, and the chosen stay. onCreateViewHolder builds a DatesRow with its seven cells, tap
 * handlers and highlight paint, then wraps it in a DatesRowViewHolder that carries the adapter's
 * fonts, colors and cell height. onBindViewHolder works out the row's week and classifies each day
 * into a DateModel. It then clears the recycled row's month headers and constraints before
 * applying the new styling and headers.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.FontManager
import com.rentadex.android.prod.util.Utilities

import org.joda.time.LocalDate

class DatePickerAdapter(model: DatePickerUiModel,
        val datesViewBinder: DatePickerBinderHelper,
        context: Context,
        listener: DatesRow.DateSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Read once in pixels and handed to every holder, so selectable and unselectable cells get the
   * same fixed height.
   */
  val dateHeight: Int = context.resources.getDimensionPixelSize(R.dimen.date_picker_calendar_date_size)
  val listener: DatesRow.DateSelectionListener
  val robotoLight: Typeface
  val robotoMedium: Typeface
  val colorSelectable: Int
  val colorUnselectable: Int
  /**
   * Mutable, and read by getItemCount and each bind, so rows bound after a change reflect the new
   * model.
   */
  var model: DatePickerUiModel

  /**
   * Holds copies of the adapter's styling values so binding code can style cells through the
   * holder alone.
   */
  class DatesRowViewHolder(row: DatesRow, val robotoLight: Typeface,
      val robotoMedium: Typeface,
      val colorSelectable: Int,
      val colorUnselectable: Int,
      val dateHeight: Int,
      listener: DatesRow.DateSelectionListener) : RecyclerView.ViewHolder(row) {

    /**
     * A freshly built row has no layout params, so they are created here; otherwise they are
     * forced to full width and wrapped height.
     */
    init {
      var lp: ViewGroup.LayoutParams? = row.layoutParams

      if (null == lp) {
        lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
      } else {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
      }

      row.layoutParams = lp
      row.listener = listener
    }

    /**
     * Makes cell index (0 to 6) tappable: white medium text, enabledTag true, visible, fixed
     * height, day-of-month text, and the date stored under calTag.
     */
    fun dateIsSelectable(index: Int, d: LocalDate) {
      val row = itemView as DatesRow
      val date = row.dates[index]
      date.setTextColor(colorSelectable)
      date.typeface = robotoMedium
      date.setTag(R.id.enabledTag, true)
      date.visibility = View.VISIBLE
      val lp = date.layoutParams
      lp.height = dateHeight
      date.layoutParams = lp
      date.text = d.dayOfMonth().asShortText
      date.setTag(R.id.calTag, d)
    }
  }

  /**
   * Fonts and colors are resolved once here and shared by every holder rather than looked up per
   * row.
   */
  init {
    this.model = model
    this.robotoLight = FontManager.getRobotoLight()
    this.robotoMedium = FontManager.getRobotoMedium()
    this.colorSelectable = ContextCompat.getColor(context, android.R.color.white)
    this.colorUnselectable = ContextCompat.getColor(context, R.color.gray)
    this.listener = listener
  }

  override fun getItemCount(): Int {
    return model.rowCount
  }

  public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int) {
    val h = holder as DatesRowViewHolder
    val model = this.model

    val dateModels = ArrayList<DatePickerUiModel.DateModel>(7)
    // Row n starts n weeks after startOfWeek; for row 3 that is 21 days later, nextWeekStart is
    // the exclusive end seven days on, and weekEnd the last day included.
    val weekStart = model.startOfWeek.plusWeeks(row)
    val nextWeekStart = weekStart.plusWeeks(1)
    val weekEnd = nextWeekStart.minusDays(1)
    val month = weekStart.monthOfYear
    // A week starting on the 28th gives the 1st of the following month, which decides whether the
    // last row's spill-over days are hidden.
    val firstOfNextMonth = weekStart.plusMonths(1).withDayOfMonth(1)
    val firstDate = model.firstDate

    // the first row starts in a month before the first date and runs into the next month
    val hidesLeadingMonth = row == 0 && month != firstDate.monthOfYear && month != weekEnd.monthOfYear

    val checkIn = model.checkIn
    val hasCheckIn = checkIn != null
    val furthestCheckIn = model.furthestCheckIn
    val checkInRowCount = model.checkInRowCount

    // the last row runs into a month that lies past the furthest selectable date
    val hidesTrailingMonth = if (!hidesLeadingMonth) {
      // Without a check-in, rows from checkInRowCount on are blanked, so the last shown row is
      // checkInRowCount - 1; with rowCount 10 and checkInRowCount 8 that is row 7.
      val lastRow = (if (hasCheckIn) model.rowCount else checkInRowCount) - 1
      if (row == lastRow) {
        firstOfNextMonth.isAfter(model.furthestCheckOut ?: furthestCheckIn)
      } else {
        false
      }
    } else {
      false
    }

    // true when the date lies within the selected stay, both ends included
    fun isInStay(date: LocalDate): Boolean {
      // Without a check-out nothing is in the stay; otherwise checkIn must be non-null, or the !!
      // throws.
      val checkOut = model.checkOut ?: return false
      return !checkIn!!.isAfter(date) && !checkOut.isBefore(date)
    }

    // Probing the day before the week and the first day of the next week tells whether the stay
    // runs past this row's edges.
    val spansPreviousRow = isInStay(weekStart.minusDays(1))
    val spansNextRow = isInStay(nextWeekStart)
    // True for row 0 unless its leading month is hidden, and for any row whose week starts on the
    // 1st; row 5 starting on the 8th gives false.
    val showFirstMonth = !((row != 0 || hidesLeadingMonth) && weekStart.dayOfMonth != 1)
    // Without a check-in, a checkInRowCount of 8 blanks rows 8 and up entirely.
    val beyondCheckInRows = !hasCheckIn && row > checkInRowCount - 1

    var date = weekStart
    while (date.isBefore(nextWeekStart)) {
      val beforeFirstDate = date < firstDate
      val selected = isInStay(date) || date == checkIn
      // Once a check-in exists, furthestCheckOut must be set, or the !! throws.
      val afterFurthest = if (hasCheckIn) {
        date.isAfter(model.furthestCheckOut!!)
      } else {
        date.isAfter(furthestCheckIn)
      }
      val inMonth = month == date.monthOfYear
      // Only the week's first or last cell can carry a span flag, and not when it is the stay's
      // own check-in or check-out day.
      val isSpanningPreviousRow = selected && spansPreviousRow && date == weekStart && date != checkIn
      val isSpanningNextRow = selected && spansNextRow && date == weekEnd && date != model.checkOut

      // 0 hidden, 1 selectable, 3 selected, 7 selected end of stay, 8 not selectable
      val type = if (selected) {
        if (date == checkIn || date == model.checkOut) 7 else 3
      } else if ((!inMonth && hidesTrailingMonth) || (inMonth && hidesLeadingMonth) || beyondCheckInRows) {
        0
      } else if (beforeFirstDate || afterFurthest) {
        8
      } else {
        1
      }

      dateModels.add(DatePickerUiModel.DateModel(date, showFirstMonth, !inMonth, isSpanningPreviousRow,
          isSpanningNextRow, type))
      date = date.plusDays(1)
    }

    val startOfWeek = model.startOfWeek
    val datesRow = h.itemView as DatesRow
    // A recycled row still holds the last week's selection, span flags and month headers, so all
    // are cleared before restyling.
    datesRow.selectedDates.clear()
    datesRow.isSpanningPreviousRow = false
    datesRow.isSpanningNextRow = false

    // After the old header is removed, the first cell is re-anchored to the parent top so it is
    // not left constrained to a detached view.
    val oldFirstMonth = datesRow.firstMonth
    if (oldFirstMonth != null) {
      datesRow.removeView(oldFirstMonth)
      val set = ConstraintSet()
      set.clone(datesRow)
      set.connect(datesRow.dates[0].id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
      set.clear(oldFirstMonth.id, ConstraintSet.TOP)
      set.applyTo(datesRow)
      datesRow.firstMonth = null
    }

    val oldSecondMonth = datesRow.secondMonth
    if (oldSecondMonth != null) {
      datesRow.removeView(oldSecondMonth)
      val set = ConstraintSet()
      set.clone(datesRow)
      // constrainedIndex is the cell pinned below the second header; it is chained back to the top
      // of its left neighbour.
      val previousDate = datesRow.dates[datesRow.constrainedIndex - 1]
      set.connect(datesRow.dates[datesRow.constrainedIndex].id, ConstraintSet.TOP, previousDate.id,
          ConstraintSet.TOP, 0)
      set.clear(oldSecondMonth.id, ConstraintSet.TOP)
      set.applyTo(datesRow)
      datesRow.constrainedIndex = -1
      datesRow.secondMonth = null
    }

    // When the first cell is blank, the first header is kept but made invisible;
    // onlyLastDateVisible also needs the last cell shown.
    val firstDateHidden = Utilities.isEmpty(dateModels) || dateModels[0].type == 0
    val onlyLastDateVisible = firstDateHidden && !Utilities.isEmpty(dateModels) &&
        dateModels[dateModels.size - 1].type != 0

    val size = dateModels.size
    // Each index matches the position of its cell in datesRow.dates.
    for (index in 0 until size) {
      val dateModel = dateModels[index]
      val type = dateModel.type
      val day = dateModel.date

      when (type) {
        0 -> {
          val view = datesRow.dates[index]
          // INVISIBLE rather than GONE keeps the cell's width, so the seven columns stay aligned.
          view.visibility = View.INVISIBLE
          view.setTag(R.id.enabledTag, false)
        }
        1 -> h.dateIsSelectable(index, day)
        // The terminal tag marks check-in and check-out cells, and every selected cell is
        // collected in selectedDates.
        3, 7 -> {
          val view = datesRow.dates[index]
          view.setTag(R.id.terminal, type == 7)
          datesRow.selectedDates.add(view)
          h.dateIsSelectable(index, day)
        }
        // Styled like dateIsSelectable but in gray light text with enabledTag false, so it is
        // shown but not enabled.
        8 -> {
          val view = datesRow.dates[index]
          view.setTextColor(h.colorUnselectable)
          view.typeface = h.robotoLight
          view.setTag(R.id.enabledTag, false)
          view.visibility = View.VISIBLE
          val lp = view.layoutParams
          lp.height = h.dateHeight
          view.layoutParams = lp
          view.text = day.dayOfMonth().asShortText
          view.setTag(R.id.calTag, day)
        }
      }

      // Only the first cell with showFirstMonth builds a header, because firstMonth is non-null
      // afterwards; the header sits above the row and pushes cell 0 down by monthSectionMargin.
      if (dateModel.showFirstMonth && datesRow.firstMonth == null) {
        val section = DatesRow.MonthSection(datesRow.context)
        datesRow.firstMonth = section
        section.setUp(day, startOfWeek)
        section.id = R.id.firstMonth
        section.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        section.visibility = if (firstDateHidden) View.INVISIBLE else View.VISIBLE
        datesRow.addView(section)
        val set = ConstraintSet()
        set.clone(datesRow)
        set.connect(section.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(section.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(section.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(datesRow.dates[0].id, ConstraintSet.TOP, section.id, ConstraintSet.BOTTOM,
            datesRow.monthSectionMargin)
        set.applyTo(datesRow)
      }

      // Only the first cell flagged isSecondMonth adds this header, and it takes on the hidden
      // state of that cell.
      if (dateModel.isSecondMonth && datesRow.secondMonth == null) {
        val hidden = dateModel.type == 0
        val section = DatesRow.MonthSection(datesRow.context)
        datesRow.secondMonth = section
        section.setUp(day, startOfWeek)
        section.id = R.id.secondMonth
        section.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        section.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        datesRow.addView(section)
        val set = ConstraintSet()
        set.clone(datesRow)
        set.connect(section.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(section.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // When only the last cell shows, the neighbouring cell is blank, so the header is not
        // linked below it.
        if (!onlyLastDateVisible) {
          // place the month header below the preceding date
          set.connect(section.id, ConstraintSet.TOP, datesRow.dates[index - 1].id, ConstraintSet.BOTTOM)
        }
        set.connect(datesRow.dates[index].id, ConstraintSet.TOP, section.id, ConstraintSet.BOTTOM,
            datesRow.monthSectionMargin)
        // Recorded so the next bind can restore this cell's top link when it removes the header.
        datesRow.constrainedIndex = index
        set.applyTo(datesRow)
      }

      // Copies the span flags from the cell models onto the row itself.
      if (dateModel.isSpanningPreviousRow) {
        datesRow.isSpanningPreviousRow = true
      } else if (dateModel.isSpanningNextRow) {
        datesRow.isSpanningNextRow = true
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val row = DatesRow(parent.context)
    // ViewGroups skip onDraw by default; this lets the row draw itself.
    row.setWillNotDraw(false)
    LayoutInflater.from(row.context).inflate(R.layout.list_item_dates_row, row, true)
    val gutter = row.resources.getDimensionPixelOffset(R.dimen.keyline1)
    row.setPadding(gutter, 0, gutter, 0)
    // The order of these ids sets indexes 0 to 6, which binding uses to match cells with days of
    // the week.
    row.dates = listOf(
        row.findViewById(R.id.date01),
        row.findViewById(R.id.date02),
        row.findViewById(R.id.date03),
        row.findViewById(R.id.date04),
        row.findViewById(R.id.date05),
        row.findViewById(R.id.date06),
        row.findViewById(R.id.date07))
    // -1 means no cell is pinned under a second-month header.
    row.constrainedIndex = -1
    row.selectedDates = ArrayList(4)
    row.dateRangePaintBrush = Paint().apply {
      color = ContextCompat.getColor(row.context, R.color.highlight)
    }

    // Each of the seven cells forwards taps to row.onDateTapped with the tapped view.
    row.dates[0].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[1].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[2].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[3].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[4].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[5].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    row.dates[6].setOnClickListener(View.OnClickListener { view ->
      row.onDateTapped(view)
    })

    // The gap between a month header and the cell placed below it.
    row.monthSectionMargin = row.context.resources.getDimensionPixelSize(R.dimen.monthSectionMargin)

    return DatesRowViewHolder(row,
        robotoLight,
        robotoMedium,
        colorSelectable,
        colorUnselectable,
        dateHeight,
        listener)
  }
}
