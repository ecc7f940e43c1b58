/*
 * Ranks deal quality by weight: GOOD is 1, GREAT is 2, and the other three are 0. Gson maps the
 * lowercase values onto the constants.
 */
package com.rentadex.android.prod.model.deals

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

enum class DealCategory(private val weight: Float) {

    @SerializedName("default")
    DEFAULT(0f),

    @SerializedName("good")
    GOOD(1f),

    @SerializedName("great")
    GREAT(2f),

    @SerializedName("unavailable")
    UNAVAILABLE(0f),

    @SerializedName("unknown")
    UNKNOWN(0f);

    companion object {
        /**
         * Returns the first category whose weight equals the rounded average weight of the list.
         */
        fun findAverage(list: ArrayList<DealCategory>): DealCategory {
            val sum = list.map{ it.weight }.sum()
            // An empty or all-zero list returns DEFAULT here, before any division by size.
            if (sum == 0f) {
                return DEFAULT
            }
            val avg =  (sum / list.size).roundToInt()
            // For [GOOD, GREAT], 3 / 2 = 1.5 rounds to 2, giving GREAT. A rounded 0 gives DEFAULT,
            // the first zero-weight constant.
            return values().first { it.weight == avg.toFloat() }
        }
    }

}
