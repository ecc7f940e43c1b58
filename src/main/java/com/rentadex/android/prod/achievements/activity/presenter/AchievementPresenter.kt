/*
 * Keeps track of the current achievements step and moves the view to it. goToStep records the step
 * first. If the view's back stack already holds that step, it pops back to that entry; otherwise
 * it adds the matching fragment. onCreate does this only when the view has no back stack yet, so a
 * restored stack is left as it is.
 */
package com.rentadex.android.prod.achievements.activity.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.achievements.activity.presentation.AchievementPresentation
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.AchievementDetails

class AchievementPresenter(
    view: AchievementPresentation,
    val achievementDetailsMap: HashMap<String, AchievementDetails>?,
    achievements: ArrayList<Achievement>?,
    var chosenAchievement: Achievement?
) : Presenter<AchievementPresentation>(view), DefaultLifecycleObserver {

    var achievements: List<Achievement>? = achievements

    /**
     * onCreate goes to whatever step holds at that moment, which is the list unless it was changed
     * before.
     */
    var step = STEP_ACHIEVEMENT_LIST

    fun goToStep(step: String, animate: Boolean) {
        this.step = step

        // Popping back to an existing entry avoids stacking a second copy of the same step. A step
        // string matching neither constant records the step but adds nothing.
        if (view.hasStep(step)) {
            view.popToStep(step)
            return
        }

        when(step) {
            STEP_ACHIEVEMENT_DETAILS -> view.addAchievementDetailFragment(animate)
            STEP_ACHIEVEMENT_LIST -> view.addAchievementListFragment(animate)
        }
    }

    /**
     * If we don't have a backstack we add the first fragment (Achievement List)
     * onto the backstack.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (view.hasBackstack()) return
        goToStep(step, false)
    }

    companion object {
        const val STEP_ACHIEVEMENT_LIST = "STEP_ACHIEVEMENT_LIST"
        const val STEP_ACHIEVEMENT_DETAILS = "STEP_ACHIEVEMENT_DETAILS"
    }
}
