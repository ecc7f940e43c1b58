/*
 * Orders watchable searches by check-in date, earliest first, via compareValues.
 */
package com.rentadex.android.prod.application

class WatchableSearchCheckInComparator : Comparator<WatchableSearch> {
  override fun compare(a: WatchableSearch, b: WatchableSearch): Int = compareValues(a.checkIn, b.checkIn)
}
