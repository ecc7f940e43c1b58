/*
 * Lets price buckets and amenities share one list, told apart by itemType.
 */
package com.rentadex.android.prod.model

interface SearchControlOptionsItem {
    val itemType: Int
}
