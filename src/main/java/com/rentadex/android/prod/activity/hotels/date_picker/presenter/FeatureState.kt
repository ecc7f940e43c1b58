/*
 * Lists the date picker variants, each paired with a string value; fromValue returns the first
 * variant whose value matches, or null when none matches.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

enum class FeatureState(val value: String) {
    HEAT_MAP("variant_with_heat_map_without_price"),
    HEAT_MAP_AND_PRICE("variant_with_heat_map_with_price"),
    PRICE("variant_without_heat_map_with_price"),
    NONE("original");

    companion object {
        fun fromValue(value: String?): FeatureState? = values().firstOrNull { it.value == value }
    }
}
