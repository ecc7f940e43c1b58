/*
 * Shows the chosen achievement's details in a list, with loading and error states. The host
 * context must implement AchievementContract, which supplies the chosen achievement and a map of
 * details cached by achievement type. onCreate builds a presenter that observes this fragment's
 * lifecycle. onViewCreated renders cached details straight away or asks the presenter to load
 * them, and the presenter reports back through the visibility setters and
 * setAchievementDetailItems. The binding exists only between onCreateView and onDestroyView.
 */
package com.rentadex.android.prod.achievements.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.AchievementDetailsFragmentBinding
import com.rentadex.android.prod.achievements.AchievementContract
import com.rentadex.android.prod.model.achievement.AchievementDetailItem
import com.rentadex.android.prod.achievements.fragment.adapter.AchievementDetailsAdapter
import com.rentadex.android.prod.achievements.fragment.presentation.AchievementDetailsPresentation
import com.rentadex.android.prod.achievements.fragment.presenter.AchievementDetailsPresenter
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.DividerItemDecorator

class AchievementDetailsFragment : RentaDexFragment(), AchievementDetailsPresentation {

    /**
     * Set in onAttach by casting the host context; a context that isn't an AchievementContract
     * throws ClassCastException.
     */
    lateinit var contract: AchievementContract
    lateinit var adapter: AchievementDetailsAdapter
    lateinit var presenter: AchievementDetailsPresenter

    /**
     * Null outside the view's lifetime; reading viewBinding then throws IllegalArgumentException
     * from requireNotNull.
     */
    var nullableViewBinding: AchievementDetailsFragmentBinding? = null
    val viewBinding: AchievementDetailsFragmentBinding
        get() = requireNotNull(nullableViewBinding) { "View is not bound" }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contract = context as AchievementContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The contract's chosenAchievement must be set before this fragment is created, or !!
        // throws NullPointerException here.
        adapter = AchievementDetailsAdapter(contract.chosenAchievement!!)
        presenter = AchievementDetailsPresenter(
            view = this,
            contract = contract,
            rentaDexClient = rentaDexApplication.api,
            rentaDexSchedulers = RentaDexSchedulers()
        ).apply {
            // Registers the presenter as an observer of this fragment's lifecycle.
            lifecycle.addObserver(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = AchievementDetailsFragmentBinding.inflate(inflater, container, false).apply {
        nullableViewBinding = this
    }.root

    override fun onDestroyView() {
        // The presenter is built once in onCreate and outlives each view, so its disposableManager
        // is cleared at every view teardown.
        nullableViewBinding = null
        presenter.disposableManager.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // Set RV and retry click
            achievementDetailsList.adapter = this@AchievementDetailsFragment.adapter
            achievementDetailsList.layoutManager = LinearLayoutManager(achievementDetailsList.context)
            val dividerBuilder = DividerItemDecorator.Builder(achievementDetailsList.context).apply {
                // Spacing of 8 between items of view types 1 and 0, none before the first item,
                // drawn transparent so only the gap shows.
                dividerHeight = 8
                skipFirstItem = true
                setIncludedViewTypes(listOf(1, 0))
                dividerColorRes = android.R.color.transparent
            }
            achievementDetailsList.addItemDecoration(DividerItemDecorator(dividerBuilder))
            // Retry runs the same load used when the cache has no entry.
            achievementDetailsErrorRetryButton.setOnClickListener { presenter.loadAchievementDetails() }
            // Track achievement details viewed
            val chosenAchievement = presenter.chosenAchievement
            presenter.view.trackAchievementDetailsViewed(chosenAchievement.type)
            // Grab details list, loading it only when it isn't cached yet
            val details = presenter.contract.achievementDetailsMap[chosenAchievement.type]
            if (details != null) {
                presenter.view.setAchievementDetailItems(
                    AchievementDetailsPresenter.constructAcheivementDetailsList(details)
                )
            } else {
                presenter.loadAchievementDetails()
            }
        }
    }

    /**
     * Replaces the adapter's items wholesale and redraws the whole list. An element that isn't an
     * AchievementDetailItem throws ClassCastException after the adapter has already been cleared.
     */
    override fun setAchievementDetailItems(achievementDetails: ArrayList<Any>) {
        val items = achievementDetails.toMutableList()
        adapter.achievementDetailItems.clear()
        adapter.achievementDetailItems.addAll(items.map { it as AchievementDetailItem })
        adapter.notifyDataSetChanged()
    }

    /**
     * These setters go through viewBinding, so they may only be called while the view exists.
     */
    override fun setErrorMessage(errorMessage: String) {
        viewBinding.achievementDetailsErrorDescription.text = errorMessage
    }

    override fun shouldShowAchievementDetailsList(isVisible: Boolean) {
        viewBinding.achievementDetailsList.isVisible = isVisible
    }

    override fun shouldShowErrorViewGroup(isVisible: Boolean) {
        viewBinding.achievementDetailsErrorGroup.isVisible = isVisible
    }

    override fun shouldShowLoadingIndicator(isVisible: Boolean) {
        viewBinding.achievementDetailsLoadingIndicator.isVisible = isVisible
    }

    override fun trackAchievementDetailsViewed(achievementType: String) {
        try {
            // Builds the metadata from general metrics for this fragment's analytics owner, adds
            // the achievement type, and sends achievements_detail.viewed. Exceptions thrown while
            // tracking are caught, so they don't reach onViewCreated.
            val metadata = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(this))
            metadata.put(achievementType, "achievement_type")
            Analytics.trackEvent("achievements_detail.viewed", metadata)
        } catch (e: Exception) {
            e.toString() + "Error tracking achievements_detail.viewed"
        }
    }
}
