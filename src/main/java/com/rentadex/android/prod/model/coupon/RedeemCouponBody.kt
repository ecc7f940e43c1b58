/*
 * Wraps a single coupon code as the JSON body sent to redeem it.
 */
package com.rentadex.android.prod.model.coupon

import com.google.gson.annotations.SerializedName

data class RedeemCouponBody(@SerializedName("code") val code: String)
