/*
 * Parcelable list entries whose int itemType tells their kinds apart.
 */
package com.rentadex.android.prod.search.activity.model

import android.os.Parcelable

interface SearchItem : Parcelable {
    val itemType: Int
}
