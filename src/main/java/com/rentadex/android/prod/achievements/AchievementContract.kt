/*
 * Declares the shared state and navigation calls that achievement screens use to read and update
 * the host's achievement list, details map and chosen achievement.
 */
package com.rentadex.android.prod.achievements

import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.model.AchievementDetails

interface AchievementContract {
  var achievements: List<Achievement>?
  val achievementDetailsMap: HashMap<String, AchievementDetails>
  var chosenAchievement: Achievement?
  fun goToStep(step: String)

  fun setActionBarTitle(title: String)
}
