/*
 * Parcelable header row for the favorites list, reporting itemType 1 and no section id.
 */
package com.rentadex.android.prod.favorites.fragment.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class FavoritesHeaderItem(
    val id: String,
    val title: String,
    val subtitle: String?,
) : FavoriteItem {
    override val itemType: Int
        get() = 1
    override val sectionId: String?
        get() = null
}
