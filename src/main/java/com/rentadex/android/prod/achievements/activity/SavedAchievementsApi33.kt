/*
 * Reads the saved achievement list with the class-typed getParcelableArrayList from API 33, under
 * the key that onSaveInstanceState writes.
 */
package com.rentadex.android.prod.achievements.activity

import android.os.Bundle

import com.rentadex.android.prod.model.Achievement

object SavedAchievementsApi33 {
  @JvmStatic
  fun getAchievements(bundle: Bundle): ArrayList<Achievement>? = bundle.getParcelableArrayList(
    "ACHIEVEMENTS",
    Achievement::class.java
  )
}
