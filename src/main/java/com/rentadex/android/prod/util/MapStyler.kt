/*
 * Gson model for one styler in a map style rule. Every property is optional and stays null when
 * its key is absent from the JSON.
 */
package com.rentadex.android.prod.util

import com.google.gson.annotations.SerializedName

data class MapStyler(
    @SerializedName("color") val color: String? = null,
    @SerializedName("hue") val hue: String? = null,
    @SerializedName("saturation") val saturation: Double? = null,
    @SerializedName("visibility") val visibility: String? = null,
    @SerializedName("lightness") val lightness: Double? = null,
    @SerializedName("weight") val weight: Double? = null
)
