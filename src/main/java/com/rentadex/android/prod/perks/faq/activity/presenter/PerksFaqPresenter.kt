package com.rentadex.android.prod.perks.faq.activity.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.perks.faq.activity.model.PerksFaqUnlockedCardBottom
import com.rentadex.android.prod.perks.faq.activity.model.PerksFaqUnlockedHeader
import com.rentadex.android.prod.perks.faq.activity.presentation.PerksFaqPresentation

class PerksFaqPresenter(

    private val view: PerksFaqPresentation,

    private val session: Session,

    private var dividerState: Int,

    private val perksStatus: PerksStatus

) : Presenter<PerksFaqPresentation>(view), DefaultLifecycleObserver {

    /**
     * Filled in onCreate, then handed to the view as one list.
     */
    private val perkFaqItems = ArrayList<Any>()

    override fun onCreate(owner: LifecycleOwner) {
        val currentLevel = perksStatus.currentLevel
        val nextLevel = perksStatus.nextLevel

        // these are convenience vals from the current & next levels - the current level may be null,
        // in which case the toolbar shows the faq title instead of the perks card
        val isDowngrade = currentLevel == null
        // An empty list means the unlocked-perks block is skipped below.
        val currentBenefits = currentLevel?.benefits ?: listOf() // currentBenefits will be empty if a downgrade
        val faqDetails = perksStatus.faq

        // no current level: show the faq title in the toolbar
        if (isDowngrade) {
            view.shouldShowToolbarPerksCard(false)
            view.shouldShowToolbarPerksFaqTitle(true)

        } else {
            // get progress percentage
            view.shouldShowToolbarPerksCard(true)
            view.shouldShowToolbarPerksFaqTitle(false)
            // Not null here, because this branch runs only when isDowngrade is false.
            val currSpend = currentLevel!!.minimumSpend
            val nxtSpend = nextLevel?.minimumSpend ?: 0
            val minSpend = perksStatus.currentSpend
            // Example: level minimum 500, next minimum 1000, spend 750 gives (750-500)/(1000-500)
            // = 0.5. With no next level nxtSpend is 0, so the ring is full. A spend of zero gives
            // an empty ring.
            val percentageProgress = when {
                nxtSpend == 0 -> 1f
                minSpend > 0 -> (minSpend - currSpend).toFloat() / (nxtSpend - currSpend).toFloat()
                else -> 0f
            }
            view.setToolbarPerksCircleProgress(percentageProgress)
            // Fills the "{{ level }}" placeholder with the current level number.
            view.setToolbarPerksCardTitle(perksStatus.title.replace("{{ level }}", currentLevel.level.toString()))
            view.setToolbarPerksCardDescription(perksStatus.subtitle)

            // if there is a next level, the description shows the amount left to reach it
            // otherwise the plain subtitle stays
            if (nextLevel != null) {
                // amount left to spend
                val amountLeftToSpend = (nextLevel.minimumSpend - perksStatus.currentSpend).toDouble()
                // A signed-in account's currency wins over the session currency.
                val userCurrencyIsoCode = if (session.hasSignedInAccount()) {
                    session.account!!.accountCurrency.isoCode

                } else {
                    session.currencyIsoCode
                }

                val displayAmount = view.getFormattedPrice(amountLeftToSpend, userCurrencyIsoCode)
                // Replaces the plain subtitle set above with one showing the amount still to
                // spend.
                view.setToolbarPerksCardDescription(perksStatus.subtitle.replace("{{ amount }}", displayAmount))
            }
        }

        // set up the perks & benefits list
        val hasPerks = currentBenefits.isNotEmpty()
        if (hasPerks) {
            // Order matters: header, then benefits, then the closing card.
            perkFaqItems.add(PerksFaqUnlockedHeader(header = view.getString(R.string.perks_unlocked)))
            perkFaqItems.addAll(currentBenefits)
            perkFaqItems.add(PerksFaqUnlockedCardBottom())
        }

        // add faq details
        perkFaqItems += faqDetails.header

        // add extra level details
        faqDetails.levels.forEach {
            // Each level is followed directly by its own benefits.
            perkFaqItems += it
            perkFaqItems.addAll(it.benefits)
        }

        // add footer
        perkFaqItems += faqDetails.footer

        view.updatePerkFaqItems(perkFaqItems)
    }
}
