/*
 * Data-free FAQ entry placed after the unlocked benefits; its itemType is always 5.
 */
package com.rentadex.android.prod.perks.faq.activity.model

class PerksFaqUnlockedCardBottom : PerkFaqItem {

    override val itemType: Int
        get() = 5
}
