/*
 * Provides the helper extensions used by the transformer. The first flattens profile subsections
 * into divider, sub-header and line items, with ids built from a prefix the caller gives. It hides
 * the lines of collapsable subsections whose header id is not in expandedSections, so whatever
 * records an expanded section must store exactly that id. The second turns a line item's icon URL
 * into a cropped square image URL.
 */
@file:JvmName("HotelDetailsTransformerKt")

package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CollapsableSubHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.Divider
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericLineItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericSubHeaderItem
import com.rentadex.android.prod.model.HotelProfile.LineItem
import com.rentadex.android.prod.model.HotelProfile.Subsection
import com.rentadex.android.prod.util.HTBulletSpan
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.toLabel

internal fun List<Subsection>.toHotelDetailsItems(prefix: String, expandedSections: Set<String>): Array<HotelDetailsItem> {
    return flatMapIndexed { index, subsection ->
        val subsectionId = "${prefix}_sub_header_item_${subsection.title}"
        // A collapsed subsection shows only its divider and header.
        val subsectionShowLines = !(subsection.collapsable && !expandedSections.contains(subsectionId))
        // A collapsable subsection gets a header that carries its collapsed flag. Other
        // subsections get a plain header and always show their lines.
        val subsectionHeaderItem =
                when {
                    subsection.collapsable -> {
                        CollapsableSubHeaderItem(
                                id = subsectionId, subTitle = subsection.title.toLabel(), collapsed = !subsectionShowLines)
                    }
                    else -> GenericSubHeaderItem(id = subsectionId, subTitle = subsection.title.toLabel())
                }
        // The divider id includes the index, so subsections with the same title still get distinct
        // divider ids; their header ids would still clash.
        val dividerItem = Divider(id = "${prefix}_divider_${subsection.title}_${index}")
        // The full list is built first and then swapped for the two-item list when the lines are
        // hidden.
        listOf(
                dividerItem,
                subsectionHeaderItem,
                *subsection.lineItems
                        .map {
                            GenericLineItem(
                                    id = "${prefix}_line_item_${it.description}",
                                    text = HTBulletSpan.applyHTBulletSpan(it.description).toLabel())
                        }
                        .toTypedArray()).takeIf { subsectionShowLines } ?: listOf(dividerItem, subsectionHeaderItem)
    }.toTypedArray()
}

/**
 * A null or blank URL gives null. Otherwise the URL is formatted with both width and height set to
 * size, in "crop" mode.
 */
internal fun LineItem.toFormattedIconUrl(size: Int): String? =
        iconUrl
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    ImageUtils.formatImageryUrl(it, size, size, "crop")
                }
