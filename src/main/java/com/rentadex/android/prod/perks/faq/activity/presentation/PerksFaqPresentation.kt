/*
 * View contract driven by the FAQ presenter: it supplies localised strings and formatted prices,
 * takes the FAQ list as untyped items, and switches the toolbar between a perks card, with circle
 * progress, title and description, and a plain FAQ title.
 */
package com.rentadex.android.prod.perks.faq.activity.presentation

import com.rentadex.android.prod.views.IBaseView

interface PerksFaqPresentation : IBaseView {

    fun getString(resId: Int, vararg args : Any) : String

    fun updatePerkFaqItems(perkFaqItems: ArrayList<Any>)

    fun setToolbarPerksCircleProgress(progress: Float)

    fun setToolbarPerksCardTitle(title: String)

    fun setToolbarPerksCardDescription(description: String)

    fun shouldShowToolbarPerksCard(shouldShow: Boolean)

    fun shouldShowToolbarPerksFaqTitle(shouldShow: Boolean)

    fun shouldShowToolbarShadow(shouldShow: Boolean)

    fun getFormattedPrice(price: Double, currencyIsoCode: String) : String

    fun supportFinishAfterTransition()

    fun setDividerExpansionState(dividerExpansionState: Int)
}
