/*
 * Parcelable FAQ list entry carrying one heading string; its itemType is always 6.
 */
package com.rentadex.android.prod.perks.faq.activity.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PerksFaqUnlockedHeader(val header: String) : PerkFaqItem, Parcelable {

    override val itemType: Int
        get() = 6
}
