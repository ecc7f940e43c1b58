/*
 * Maps navigation bar tab view ids to tab values. from throws for unknown ids, and NO_RETURN, with
 * id -1, is left out of INDICES.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.R

enum class HomeTabs(val tabId: Int) {
    BOOKINGS(R.id.tab_bookings),
    FAVORITES(R.id.tab_favorites),
    INVITE(R.id.tab_invites),
    MAIN(R.id.tab_main),
    NO_RETURN(-1),
    PROFILE(R.id.tab_profile);

    companion object {
        @JvmStatic
        fun from(tabId: Int) =
            values().firstOrNull { it.tabId == tabId }
                ?: throw IllegalArgumentException("Unregistered ID Res for navigation bar tab. Please update the HomeTabs enum.")

        @JvmField
        val INDICES = listOf(MAIN, FAVORITES, INVITE, BOOKINGS, PROFILE)
    }
}
