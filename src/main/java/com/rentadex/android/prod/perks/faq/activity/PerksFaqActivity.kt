/*
 * Binds the perks FAQ layout and is the view its presenter drives. onCreate looks up the toolbar
 * views and the list. It then creates the presenter with the session, the current divider
 * expansion state and the perks status, and registers the presenter as a lifecycle observer. From
 * then on the presenter pushes content through the PerksFaqPresentation methods. These only set
 * text, progress or visibility, or hand items to the adapter.
 */
package com.rentadex.android.prod.perks.faq.activity

import android.os.Bundle
import android.view.View

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.prod.R

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.perks.faq.activity.adapter.PerksFaqAdapter
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem
import com.rentadex.android.prod.perks.faq.activity.presentation.PerksFaqPresentation
import com.rentadex.android.prod.perks.faq.activity.presenter.PerksFaqPresenter
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.util.StringFormatUtils

/**
 * Perks FAQ: the customer's perks level in the toolbar (doughnut, title, amount still to spend) and
 * the list of unlocked benefits, levels and FAQ. Opened from the bookings list's perks card with
 * the perks status in "perks_status_key"; the presenter fills the screen in onCreate.
 */
class PerksFaqActivity : RentaDexActivity(), PerksFaqPresentation {

    lateinit var doughnut: PerksDoughnutView
    lateinit var levelTitle: TextView
    lateinit var levelDescription: TextView
    lateinit var levelGroup: Group
    lateinit var faqTitle: TextView
    lateinit var toolbarShadow: View
    private val adapter = PerksFaqAdapter()
    /**
     * Starts at 0 and changes only through setDividerExpansionState; the presenter gets the value
     * current when onCreate runs.
     */
    private var dividerExpansionState = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.perks_faq_activity)
        doughnut = findViewById(R.id.perks_faq_toolbar_doughnut)
        levelTitle = findViewById(R.id.perks_faq_toolbar_level_title)
        levelDescription = findViewById(R.id.perks_faq_toolbar_level_description)
        levelGroup = findViewById(R.id.perks_faq_toolbar_level_group)
        faqTitle = findViewById(R.id.perks_faq_toolbar_title)
        toolbarShadow = findViewById(R.id.perks_toolbar_shadow)

        val list = findViewById<RecyclerView>(R.id.perks_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // supportFinishAfterTransition plays any shared-element return transition before the
        // screen closes, instead of ending at once.
        findViewById<ImageView>(R.id.perks_faq_toolbar_back_button).setOnClickListener { supportFinishAfterTransition() }

        val perksStatus = intent.getParcelableExtra<PerksStatus>(EXTRA_PERKS_STATUS)
        // Without a status there is nothing to show, so the screen closes and no presenter is
        // created.
        if (perksStatus == null) {
            finish()
            return
        }
        lifecycle.addObserver(PerksFaqPresenter(this, session, dividerExpansionState, perksStatus))
    }

    override fun updatePerkFaqItems(perkFaqItems: ArrayList<Any>) {
        // Every element must be a PerkFaqItem, or the cast throws; the adapter gets a new list,
        // not the caller's.
        adapter.updateItems(ArrayList(perkFaqItems.map { it as PerkFaqItem }))
    }

    override fun setToolbarPerksCircleProgress(progress: Float) {
        doughnut.perksCircleProgress = progress
        // invalidate asks the doughnut to redraw, so the new progress is shown.
        doughnut.invalidate()
    }

    override fun setToolbarPerksCardTitle(title: String) {
        levelTitle.text = title
    }

    override fun setToolbarPerksCardDescription(description: String) {
        levelDescription.text = description
    }

    override fun shouldShowToolbarPerksCard(shouldShow: Boolean) {
        // A Group applies its visibility to every view it references; GONE, unlike INVISIBLE, also
        // removes them from layout.
        levelGroup.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowToolbarPerksFaqTitle(shouldShow: Boolean) {
        faqTitle.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldShowToolbarShadow(shouldShow: Boolean) {
        toolbarShadow.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Formats with this activity as the context and the given ISO currency code.
     */
    override fun getFormattedPrice(price: Double, currencyIsoCode: String): String =
        StringFormatUtils.formatPrice(price, this, currencyIsoCode)

    override fun setDividerExpansionState(dividerExpansionState: Int) {
        this.dividerExpansionState = dividerExpansionState
    }

    override fun onError(exception: RentaDexException) {
        MessageUtils.showAlertDialog(this, exception.message, false)
    }

    companion object {
        const val EXTRA_PERKS_STATUS = "perks_status_key"
    }
}
