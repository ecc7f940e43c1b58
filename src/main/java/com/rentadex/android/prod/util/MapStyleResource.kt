/*
 * Gson model for one map style rule, with optional feature and element selectors and the stylers
 * they get.
 */
package com.rentadex.android.prod.util

import com.google.gson.annotations.SerializedName

data class MapStyleResource(
    @SerializedName("featureType") val featureType: String? = null,
    @SerializedName("elementType") val elementType: String? = null,
    @SerializedName("stylers") val stylers: List<MapStyler>
)
