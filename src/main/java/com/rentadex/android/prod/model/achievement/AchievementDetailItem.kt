/*
 * Contract for achievement detail items, each exposing an integer type.
 */
package com.rentadex.android.prod.model.achievement

interface AchievementDetailItem {
    val type: Int
}
