/*
 * Drives the achievements list screen: it shows the achievements cached in the shared contract or
 * fetches them from the v6 API, storing the result back in the contract so that returning from
 * details needs no new request. A click records the chosen achievement in the contract and moves
 * to the details step, unless the achievement is locked and not a collection. The request
 * subscription is held in a CompositeDisposable that dispose clears.
 */
package com.rentadex.android.prod.achievements.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.R
import com.rentadex.android.prod.achievements.AchievementContract
import com.rentadex.android.prod.achievements.fragment.adapter.AchievementsListAdapter
import com.rentadex.android.prod.achievements.fragment.presentation.AchievementsListPresentation
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter for the achievements list screen.
 */
class AchievementsListPresenter(
    view: AchievementsListPresentation,
    private val contract: AchievementContract,
    private val rentaDexClient: RentaDexClient,
    private val rentaDexSchedulers: RentaDexSchedulers
) :
    Presenter<AchievementsListPresentation>(view),
    DefaultLifecycleObserver,
    AchievementsListAdapter.OnAchievementClickListener {

    /**
     * Holds the pending request; clear in dispose cancels it while leaving the container usable
     * for a later load.
     */
    private val disposableManager = CompositeDisposable()

    /**
     * Tracking fires in onCreate, once per lifecycle creation, while the title is set in onStart
     * on every start.
     */
    override fun onCreate(owner: LifecycleOwner) {
        view.trackAchievementsViewed()
    }

    override fun onStart(owner: LifecycleOwner) {
        contract.setActionBarTitle(view.getString(R.string.achievements_title))
    }

    /**
     * Loads the list of [Achievement]s to be displayed.
     */
    fun loadAchievements() {
        // The error and list are hidden and the loader shown before the request, so a retry starts
        // from a clean loading state.
        view.shouldShowErrorViewGroup(false)
        view.shouldShowAchievementsList(false)
        view.shouldShowLoadingIndicator(true)
        // Network work runs on the client's io scheduler and callbacks arrive on the Android main
        // thread, where the view may be touched.
        disposableManager.add(rentaDexClient.v6Api.getAchievements()
            .subscribeOn(rentaDexSchedulers.io)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HtRecaptchaDisposableSingleObserver<List<Achievement>>(1) {
                override fun onSuccess(achievements: List<Achievement>) {
                    // The list is cached before the view is updated so that initialize can reuse
                    // it later without another request.
                    contract.achievements = achievements

                    view.shouldShowLoadingIndicator(false)
                    view.shouldShowAchievementsList(true)
                    view.setAchievements(achievements)
                }

                override fun onError(exception: RentaDexException) {
                    val errorMessage =
                        if (exception.hasMessageResource()) view.getString(exception.messageResId) else exception.message!!
                    view.setErrorMessage(errorMessage)
                    view.shouldShowLoadingIndicator(false)
                    view.shouldShowErrorViewGroup(true)
                }
            }))
    }

    /**
     * Shows the achievements the contract already holds (coming back from the details), or loads
     * them.
     */
    fun initialize() {
        val achievements = contract.achievements
        // A null cache means there has been no successful load yet, so the network path runs; an
        // empty list counts as loaded and is shown as it is.
        if (achievements == null) {
            loadAchievements()
        } else {
            view.shouldShowErrorViewGroup(false)
            view.shouldShowLoadingIndicator(false)
            view.shouldShowAchievementsList(true)
            view.setAchievements(achievements)
        }
    }

    /** The retry button of the error view loads the list again. */
    fun retrySelected() {
        loadAchievements()
    }

    /** Drops the pending request when the view goes away. */
    fun dispose() {
        disposableManager.clear()
    }

    // region AchievementsListAdapter.OnAchievementClickListener
    override fun onAchievementClicked(achievement: Achievement) {
        // The choice is stored before the lock check, so even a blocked click replaces the
        // contract's chosen achievement.
        contract.chosenAchievement = achievement
        // Allow associated collections to be navigable
        if(achievement.isLocked && !achievement.isCollection) {
            // Locked collections skip this branch and still navigate.
            view.showSnackbarMessage( view.getString(R.string.achievement_locked_message))
            return
        }
        // The details presenter reads contract.chosenAchievement at construction, so the
        // assignment above must happen before this step.
        contract.goToStep("STEP_ACHIEVEMENT_DETAILS")
    }
    // endregion
}
