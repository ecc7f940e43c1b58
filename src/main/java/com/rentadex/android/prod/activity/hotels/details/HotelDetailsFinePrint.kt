/*
 * Builds the fine print block of a hotel's details from the hotel profile's fine print section and
 * an optional room. prepare fills the container once, in this order: the room's coupon and credit
 * disclaimers, then the section's line items, then either the first subsection or all of them.
 * When only the first of several subsections is shown, an expand button adds the rest on click and
 * then hides itself. Each text row is inflated from a layout and given a bullet span.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.util.HTBulletSpan
import com.rentadex.android.prod.util.Utilities

open class HotelDetailsFinePrint(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    // The layout has to be inflated before the views below are looked up
    init {
        inflate(context, R.layout.widget_hotel_detail_fine_print, this)
    }

    var mTitle: TextView = findViewById(android.R.id.title)
    var contentContainer: ViewGroup = findViewById(R.id.fine_print_content_container)
    var expandButton: TextView = findViewById(R.id.fine_print_expand_button)
    val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set at the end of prepare, so later prepare calls return early and no rows are added twice.
     */
    var mIsPrepared: Boolean = false
    var section: HotelProfile.Section? = null
    var expanded: Boolean = false
    /**
     * Kept so the expand click handler uses the same isCardPriceModal value that prepare received.
     */
    var isUpgrade: Boolean = false

    fun addItemText(text: String) {
        val view = mInflater.inflate(R.layout.list_item_by_the_way, this, false) as TextView

        var spannableString = SpannableString(text)
        // The bullet span starts at the first character, which marks the whole row as a bullet
        // item.
        spannableString.setSpan(HTBulletSpan(), 0, spannableString.lastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.text = spannableString
        contentContainer.addView(view)
    }

    fun addListItem(li: HotelProfile.LineItem, isCardPriceModal: Boolean){
        // In the card price modal, a line item titled "disclaimer" is replaced by a fixed upgrades
        // message. Otherwise, only items with a non-empty description add a row, so empty ones are
        // dropped.
        if (isCardPriceModal && "disclaimer" == li.title) {
            addItemText(resources.getString(R.string.message_hotel_details_booking_upgrades_message))
        } else if (!Utilities.isEmpty(li.description)) {
            addItemText(li.description)
        }
    }

    fun addSubsections(subsections: List<HotelProfile.Subsection>, isCardPriceModal: Boolean) {
        subsections.forEach {
            // A subsection without a title still gets a title row, with empty text.
            val title = if (!Utilities.isEmpty(it.title)) it.title else ""
            val subsectionTitle = mInflater.inflate(R.layout.list_item_subsection_title, this, false) as TextView
            subsectionTitle.text = title
            contentContainer.addView(subsectionTitle)

            for (li in it.lineItems) {
                addListItem(li, isCardPriceModal)
            }
        }

    }

    open fun prepare(hotelProfile: HotelProfile, room: Room?, isCardPriceModal: Boolean, expandFinePrint: Boolean) {
        if(mIsPrepared) return

        val localFinePrint = hotelProfile.finePrint
        section = localFinePrint
        isUpgrade = isCardPriceModal
        section?.let { mTitle.text = it.title }

        room?.let {
            if (!it.couponsAllowed && !TextUtils.isEmpty(it.couponsDisclaimer)) {
                // The non-null assertion relies on the isEmpty check just above, which has ruled
                // out null.
                addItemText(it.couponsDisclaimer!!)
            }
            if (!it.creditsAllowed && !TextUtils.isEmpty(it.creditsDisclaimer)) {
                addItemText(it.creditsDisclaimer!!)
            }
        }
        section?.let {
            for (li in it.lineItems) {
                addListItem(li, isCardPriceModal)
            }
            if (!Utilities.isEmpty(it.subsections)) {
                // When collapsed, only the first subsection is shown. With 3 subsections and
                // expandFinePrint false, toIndex is 1; when expanded, all 3 are shown.
                val toIndex = if (expandFinePrint) it.subsections.count() else 1
                val subsectionsToShow = it.subsections.subList(0, toIndex)
                addSubsections(subsectionsToShow, isCardPriceModal)
                expanded = expandFinePrint
                // The button appears only when something was left out, meaning there is more than
                // one subsection and the block is collapsed.
                if (it.subsections.count() > 1 && !expanded) {
                    expandButton.visibility = View.VISIBLE
                    expandButton.setOnClickListener {
                        // Shows the subsections that were left out when collapsed
                        val allSubsections = section?.subsections ?: return@setOnClickListener
                        // Starts at index 1 because the first subsection is already shown; with 3
                        // subsections, this adds the ones at indexes 1 and 2.
                        addSubsections(allSubsections.subList(1, allSubsections.size), isUpgrade)
                        expanded = true
                        expandButton.visibility = View.GONE
                    }
                } else {
                    expandButton.visibility = View.GONE
                }
            }
        }
        mIsPrepared = true
    }
}
