/*
 * Reads the saved chosen achievement with the API 33 typed getParcelable. The result is returned
 * as Any?, so callers must cast it.
 */
package com.rentadex.android.prod.achievements.activity

import android.os.Bundle

import com.rentadex.android.prod.model.Achievement

object SavedChosenAchievementApi33 {
  @JvmStatic
  fun getChosenAchievement(bundle: Bundle): Any? = bundle.getParcelable("CHOSEN_ACHIEVEMENT", Achievement::class.java)
}
