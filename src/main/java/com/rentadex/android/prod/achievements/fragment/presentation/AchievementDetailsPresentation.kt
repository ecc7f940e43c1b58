package com.rentadex.android.prod.achievements.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

/**
 * Represents the functions that this object's presenter will trigger on itself. Or conversely,
 * this object's functions being triggered by the presenter.
 */
interface AchievementDetailsPresentation : IBaseView {
    /**
     * Receives the section headers and detail items in one mixed list, already in display order.
     */
    fun setAchievementDetailItems(achievementItemViewModels: ArrayList<Any>)

    fun shouldShowLoadingIndicator(should: Boolean)

    fun shouldShowAchievementDetailsList(should: Boolean)

    fun shouldShowErrorViewGroup(should: Boolean)

    fun setErrorMessage(errorMessage: String)

    /**
     * Lets the presenter resolve string resource ids, including error message ids.
     */
    fun getString(res: Int): String

    fun trackAchievementDetailsViewed(achievementType: String)
}
