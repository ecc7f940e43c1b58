/*
 * Shows the achievements list as a passive view that AchievementsListPresenter drives through the
 * show/set callbacks below. The presenter is built once in onCreate from this fragment, the host's
 * AchievementContract, the app API and a RentaDexSchedulers, and it lives for the whole fragment.
 * The binding and adapter are rebuilt each time a view is created. The visibility and error-text
 * callbacks read the binding, so they may only run between onCreateView and onDestroyView.
 */
package com.rentadex.android.prod.achievements.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.databinding.AchievementListFragmentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.achievements.AchievementContract
import com.rentadex.android.prod.achievements.fragment.adapter.AchievementsListAdapter
import com.rentadex.android.prod.achievements.fragment.presentation.AchievementsListPresentation
import com.rentadex.android.prod.achievements.fragment.presenter.AchievementsListPresenter
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.util.DividerItemDecorator

class AchievementsListFragment : RentaDexFragment(), AchievementsListPresentation {
    /**
     * Non-null only from onCreateView to onDestroyView; outside that window viewBinding throws
     * IllegalArgumentException with "View is not bound".
     */
    var nullableViewBinding: AchievementListFragmentBinding? = null
    val viewBinding: AchievementListFragmentBinding
        get() = requireNotNull(nullableViewBinding) { "View is not bound" }

    lateinit var contract: AchievementContract
    lateinit var presenter: AchievementsListPresenter

    lateinit var adapter: AchievementsListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host does not implement AchievementContract; this runs
        // before onCreate, which passes contract to the presenter.
        contract = context as AchievementContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = AchievementsListPresenter(this, contract, rentaDexApplication.api, RentaDexSchedulers())
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        nullableViewBinding = AchievementListFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh, empty adapter is made for each view, and its row events go to the presenter,
        // which outlives the view.
        adapter = AchievementsListAdapter().apply {
            achievements = ArrayList()
            listener = this@AchievementsListFragment.presenter
        }

        viewBinding.achievementList.apply {
            adapter = this@AchievementsListFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        val dividerItemDecoration = DividerItemDecorator(
            DividerItemDecorator.Builder(requireContext()).apply {
                dividerColorRes = R.color.material_divider
                startPadding = 80
                setExcludedViewTypes(listOf(-1))
                position = 0
            }
        )

        viewBinding.achievementList.addItemDecoration(dividerItemDecoration)

        viewBinding.achievementErrorRetryButton.setOnClickListener {
            presenter.retrySelected()
        }

        // Called last so that the adapter, list and retry button already exist; setAchievements
        // reads the lateinit adapter and would throw if the presenter pushed data before it was
        // assigned.
        presenter.initialize()
    }

    override fun onDestroyView() {
        // Clearing the binding first stops the fragment holding the destroyed views; any
        // binding-based callback after this point throws.
        nullableViewBinding = null
        presenter.dispose()

        super.onDestroyView()
    }

    override fun shouldShowLoadingIndicator(shouldShow: Boolean) {
        viewBinding.achievementLoadingIndicator.isVisible = shouldShow
    }

    override fun showSnackbarMessage(message: String) {
        // Reads view instead of viewBinding, so a message that arrives with no view is dropped
        // rather than throwing.
        view?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }
    }

    override fun setAchievements(achievements: List<Achievement>) {
        // Only assigns the property, so whether rows refresh depends on AchievementsListAdapter's
        // setter.
        adapter.achievements = achievements
    }

    override fun shouldShowAchievementsList(shouldShow: Boolean) {
        viewBinding.achievementList.isVisible = shouldShow
    }

    override fun shouldShowErrorViewGroup(shouldShow: Boolean) {
        viewBinding.achievementErrorGroup.isVisible = shouldShow
    }

    override fun setErrorMessage(message: String) {
        viewBinding.achievementErrorDescription.text = message
    }

    override fun trackAchievementsViewed() {
        Analytics.track(this, "achievements.viewed")
    }
}
