/*
 * Common contract for FAQ list entries, each reporting a fixed integer itemType.
 */
package com.rentadex.android.prod.perks.faq.activity.model

interface PerkFaqItem {

    val itemType: Int
}
