package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.application.Session

/**
 * Builds the hotel list's playlist (the selected collection) from the session; "-1" and "none"
 * mark that no collection is selected.
 */
object PlaylistFactory {

    @JvmStatic
    fun playlistFromSession(session: Session): Playlist =
        Playlist(
            session.mSelectedCollection ?: "-1",
            session.mSelectedCollectionType ?: "none",
            session.mSelectedCollectionTitle ?: ""
        )
}
