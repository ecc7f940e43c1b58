/*
 * Reads refreshInventory from a FeaturedDealRatingResponse as a Kotlin property reference; get
 * casts its receiver, so any other type throws ClassCastException.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.FeaturedDealRatingResponse

import kotlin.jvm.internal.PropertyReference1Impl

object FeaturedDealRefreshInventory : PropertyReference1Impl(FeaturedDealRatingResponse::class.java, "refreshInventory", "getRefreshInventory()Z", 0) {
    override operator fun get(receiver: Any?): Any? {
        return (receiver as FeaturedDealRatingResponse).refreshInventory
    }
}
