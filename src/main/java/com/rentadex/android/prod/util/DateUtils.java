/*
 * Static helpers that turn dates into display strings and parse server date strings, using
 * java.text, Android's DateUtils and Joda-Time side by side. Market-aware logic runs through
 * getMarketBookingDateTime. isToday uses it to decide whether a check-in counts as tonight, and
 * formatDatePickerString builds on isToday to choose between the tonight label and a formatted
 * range. The parsers log failures through ErrorLogger and then either return null (parseDate) or
 * fall back to the current time (parseBookingDate, parseIso8601Date), so callers must handle both
 * styles.
 */
package com.rentadex.android.prod.util;

import android.content.Context;

import com.rentadex.android.prod.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class DateUtils {
  /**
   * parseDate tries these patterns in order through commons-lang in the default locale, so day and
   * month names must match the device language; parseDate's later Locale.US attempt covers English
   * names on other devices.
   */
  public static final String[] DATE_FORMATS = new String[] {
    "yyyy-MM-dd",
    "MM/dd/yyyy",
    "MM-dd-yyyy",
    "EEE, dd MMM yyyy HH:mm:ss",
    "EEE, dd MMM yyyy HH:mm:ss Z",
    "yyyy-MM-dd'T'h:m:ssZ",
    "yyyy-MM-dd'T'h:m:ss'Z'",
    "yyyy-MM-dd",
    "MMM d, yyyy hh:mm a",
    "EEE, MMM d",
    "MMM d, yyyy",
    "MMMM d, yyyy",
    "MMMM d, yyyy",
    "MMM d, yyyy\nh:mm a",
  };
  /**
   * Formats instants in UTC with English names and a literal GMT suffix, the RFC 1123 form used by
   * HTTP date headers, whatever the device zone or language.
   */
  public static final DateTimeFormatter RFC1123_DATE_TIME_FORMATTER =
    DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'").withZoneUTC().withLocale(Locale.US);
  /**
   * Unlike the formatter above, this one has no fixed zone or locale, so its output follows the
   * device defaults and Z prints a numeric offset such as +0000.
   */
  public static final DateTimeFormatter RFC2822FORMATTER = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z");
  public static final LocalTime NOON = new LocalTime(12, 0, 0);
  public static boolean sCheckInDateUpdated = false;

  /**
   * Formats the check-in/check-out range chosen in the date picker.
   * It takes into account the special case where the user selected tonight.
   */
  public static String formatDatePickerString(Context context, Date checkInDate, String marketTz, Date lastBookableDate,
                                              int daysAfterCheckIn, boolean capitalizeForTodayCase) {
    // The tonight label is returned both when no check-in is chosen and for a one-night stay
    // starting today; lowercasing lets it sit mid-sentence.
    String tonight = context.getResources().getString(R.string.tonight_subtitle);
    if (!capitalizeForTodayCase) {
      tonight = tonight.toLowerCase();
    }

    if (checkInDate == null) {
      return tonight;
    } else if (isToday(checkInDate, marketTz, lastBookableDate) && daysAfterCheckIn == 1) {
      return tonight;
    } else {
      // An int times a long gives a long, so long stays do not overflow; e.g. 3 nights adds
      // 259,200,000 ms to the check-in time.
      long durationMillis = daysAfterCheckIn * android.text.format.DateUtils.DAY_IN_MILLIS;
      Date checkOutDate = new Date(checkInDate.getTime() + durationMillis);

      int flags = android.text.format.DateUtils.FORMAT_NO_YEAR | android.text.format.DateUtils.FORMAT_ABBREV_ALL;
      return android.text.format.DateUtils.formatDateRange(context, checkInDate.getTime(), checkOutDate.getTime(), flags);
    }
  }

  public static String formatMediumDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
  }

  /** The short weekday of a date in the device's language, e.g. "Fri". */
  public static String weekdayForDate(Date date) {
    return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
  }

  /** A check-in or check-out day as the order summary shows it, e.g. "Fri, Mar 08". */
  public static String formatOrderSummaryDate(LocalDate date) {
    return date.toString(DateTimeFormat.forPattern("EEE, MMM dd"));
  }

  /** The same yyyy-MM-dd form, for a date that has no time or zone. */
  public static String getIso8601DateString(LocalDate date) {
    return date.toString("yyyy-MM-dd");
  }

  public static String getIso8601DateString(Date date, Locale locale, TimeZone timeZone) {
    // The zone decides the calendar day: the same instant can format as different dates in two
    // zones, so the result depends on which zone the caller passes.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
    sdf.setTimeZone(timeZone);
    return sdf.format(date);
  }

  /** Get what "tonight" is for a market at any given time. The day rolls over at 2am local time. */
  public static DateTime getMarketBookingDateTime(Date date, DateTimeZone marketTZ) {
    // Only the date moves back; the time of day is kept. E.g. 01:30 on the 9th in market time
    // becomes 01:30 on the 8th, while 02:00 on the 9th stays on the 9th.
    DateTime marketDateTime = new DateTime(date.getTime(), marketTZ);
    if (marketDateTime.getHourOfDay() < 2) {
      marketDateTime = marketDateTime.minusDays(1);
    }
    return marketDateTime;
  }

  public static CharSequence getTimeAgo(Context context, String date) {
    // The string is read as ISO 8601. Both sides are compared in the parsed value's zone and at
    // whole-second precision, because milliseconds are zeroed on each.
    DateTime dateTime = new DateTime(date);
    DateTime timeZoneBasedNow = DateTime.now(dateTime.getZone()).withMillisOfSecond(0);
    DateTime timeZoneBasedDateTime = new DateTime(dateTime).withMillisOfSecond(0);
    Interval interval;
    // Equal instants count as past, and the interval is always built from earlier to later because
    // a Joda Interval rejects an end before its start.
    boolean isPast = !timeZoneBasedNow.isBefore(timeZoneBasedDateTime);
    if (isPast) {
      interval = new Interval(timeZoneBasedDateTime, timeZoneBasedNow);
    } else {
      interval = new Interval(timeZoneBasedNow, timeZoneBasedDateTime);
    }

    long weeksIn = Weeks.weeksIn(interval).getWeeks();
    // Under one full week the library's relative span string is used. From a week on, the largest
    // whole unit is chosen: e.g. 10 days gives 1 week, 40 days gives 1 month and 400 days gives 1
    // year.
    if (Weeks.weeksIn(interval).isLessThan(Weeks.ONE)) {
      return net.danlew.android.joda.DateUtils.getRelativeTimeSpanString(
        context, dateTime, android.text.format.DateUtils.FORMAT_ABBREV_MONTH
          | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    } else {
      long number;
      int pluralId;
      if (Months.monthsIn(interval).isLessThan(Months.ONE)) {
        number = weeksIn;
        pluralId = isPast ? R.plurals.num_weeks_ago : R.plurals.in_num_weeks;
      } else if (Years.yearsIn(interval).isLessThan(Years.ONE)) {
        number = Months.monthsIn(interval).getMonths();
        pluralId = isPast ? R.plurals.num_months_ago : R.plurals.in_num_months;
      } else {
        number = Years.yearsIn(interval).getYears();
        pluralId = isPast ? R.plurals.num_years_ago : R.plurals.in_num_years;
      }
      // The count picks the plural form, and the same number fills the placeholder.
      return String.format(context.getResources().getQuantityString(pluralId, (int) number), number);
    }
  }

  /** Returns the offset, in seconds, of the timezone identified by `marketTz` at `date`. **/
  public static long getTimeZoneOffset(Date date, String marketTz) {
    TimeZone timeZone = TimeZone.getTimeZone(marketTz);
    // TimeZone.getTimeZone falls back to GMT for an unknown id, which yields 0; an offset of
    // -18,000,000 ms becomes -18000 seconds.
    return timeZone.getOffset(date.getTime()) / 1000L;
  }

  /**
   * A card stays valid through the last day of its expiration month.
   */
  public static boolean isExpirationDateValid(int month, int year) {
    if (month < 1 || month > 12) {
      return false;
    }
    LocalDate today = LocalDate.now();
    // The year is compared as given, so a two-digit year such as 25 is always below the current
    // four-digit year and returns false. In the current year, months from today's month onward are
    // valid.
    return year > today.getYear() || (year == today.getYear() && month >= today.getMonthOfYear());
  }

  /**
   * A date is today when its local date in the device's default zone equals the market booking day
   * of lastBookableDate, which must then be non-null. Without a market zone it falls back to
   * Android's device-clock check.
   */
  public static boolean isToday(Date date, String marketTz, Date lastBookableDate) {
    if (date == null) {
      return false;
    } else if (marketTz != null && !marketTz.isEmpty()) {
      return getMarketBookingDateTime(lastBookableDate, DateTimeZone.forID(marketTz))
        .toLocalDate()
        .equals(new LocalDate(date));
    } else {
      return android.text.format.DateUtils.isToday(date.getTime());
    }
  }

  public static Calendar parseBookingDate(String dateString) {
    try {
      // Accepts any ISO 8601 date or date-time. Invalid input is logged and replaced by the
      // current time, so callers cannot tell a bad string from now.
      return ISODateTimeFormat.dateTimeParser().parseDateTime(dateString).toCalendar(Locale.getDefault());
    } catch (IllegalArgumentException exception) {
      ErrorLogger.error(exception);
      return new DateTime().toCalendar(Locale.getDefault());
    }
  }

  public static Date parseDate(String dateString) {
    if (dateString == null || dateString.isEmpty()) {
      return null;
    }

    try {
      // Each fallback runs only when the one before it throws, and only the last failure is
      // logged.
      return org.apache.commons.lang.time.DateUtils.parseDate(dateString, DATE_FORMATS);
    } catch (ParseException exception1) {
      try {
        // Locale.US lets English day and month names parse whatever the device language.
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(dateString);
      } catch (ParseException exception2) {
        try {
          // The quoted Z is a literal letter, so this time is read in the device's default zone,
          // not as UTC.
          return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(dateString);
        } catch (ParseException exception3) {
          ErrorLogger.error(exception3);
          return null;
        }
      }
    }
  }

  public static Date parseIso8601Date(String stringDate, Locale locale) {
    try {
      // Accepts a date only, so a trailing time part fails. Any failure is logged and the current
      // moment is returned instead.
      return ISODateTimeFormat.dateParser().withLocale(locale).parseDateTime(stringDate).toDate();
    } catch (IllegalArgumentException exception) {
      ErrorLogger.error(exception);
      return new DateTime().toDate();
    }
  }
}
