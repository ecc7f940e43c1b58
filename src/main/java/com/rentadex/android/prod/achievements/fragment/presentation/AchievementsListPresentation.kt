package com.rentadex.android.prod.achievements.fragment.presentation

import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.views.IBaseView

/**
 * Represents the functions that this object's presenter will trigger on itself. Or conversely,
 * this object's functions being triggered by the presenter.
 */
interface AchievementsListPresentation : IBaseView {
    fun setAchievements(achievements: List<Achievement>)

    fun shouldShowLoadingIndicator(should: Boolean)

    fun shouldShowAchievementsList(should: Boolean)

    fun shouldShowErrorViewGroup(should: Boolean)

    fun setErrorMessage(errorMessage: String)

    /**
     * Resolves string resource ids for the title and error messages.
     */
    fun getString(res: Int): String

    /**
     * Used when a locked single achievement is tapped and navigation is refused.
     */
    fun showSnackbarMessage(message: String)

    fun trackAchievementsViewed()
}
