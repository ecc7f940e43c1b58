/*
 * Room list entries expose a numeric item type and an optional section id.
 */
package com.rentadex.android.prod.model

interface RoomItem {
    val itemType: Int
    val sectionId: String?
}
