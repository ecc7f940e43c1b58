/*
 * Gson-serialized launch modal values, all nullable, with supported coupons defaulting to an empty
 * list when the constructor omits them.
 */
package com.rentadex.android.prod.model.launchmodel

import com.google.gson.annotations.SerializedName

data class LaunchModalBody(
    @SerializedName("latitude") private val latitude: Double?,
    @SerializedName("longitude") private val longitude: Double?,
    @SerializedName("referring_parameters") private val referringParameters: Map<String, Any>?,
    @SerializedName("always_show") private val alwaysShow: Int?,
    @SerializedName("supported_promotional_coupons") private val supportedPromotionalCoupons: List<String>? = listOf()
)
