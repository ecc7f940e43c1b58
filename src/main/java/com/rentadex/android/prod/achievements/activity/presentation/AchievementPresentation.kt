/*
 * Declares what the achievements presenter asks of its view: adding the list or detail fragment,
 * checking and popping the back stack by step name, and finishing.
 */
package com.rentadex.android.prod.achievements.activity.presentation

import com.rentadex.android.prod.views.IBaseView

interface AchievementPresentation : IBaseView {

    fun addAchievementListFragment(shouldAnimate: Boolean)

    fun addAchievementDetailFragment(shouldAnimate: Boolean)

    fun isLastFragmentInStack(): Boolean

    fun popToStep(step: String)

    fun hasStep(step: String): Boolean

    fun hasBackstack(): Boolean

    fun finish()

    fun handleBackPress()
}
