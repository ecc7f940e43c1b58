/*
 * Compares recent locations by their pinned flag alone and treats null as unpinned; ties return 0,
 * so a stable sort keeps their earlier order.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.application.RecentLocation

// Orders pinned locations before unpinned ones
object PinnedRecentSearchComparator : Function2<RecentLocation?, RecentLocation?, Int> {

    override fun invoke(packageInfo1: RecentLocation?, packageInfo2: RecentLocation?): Int {
        val a = packageInfo1 != null && packageInfo1.pinned
        val b = packageInfo2 != null && packageInfo2.pinned
        return if (a == b) 0 else if (a) -1 else 1
    }
}
