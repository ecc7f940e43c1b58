/*
 * Reads the saved achievement details map for onCreate, using the class-typed getSerializable
 * available from API 33.
 */
package com.rentadex.android.prod.achievements.activity

import android.os.Bundle

import java.io.Serializable

object SavedAchievementDetailsMapApi33 {
  @JvmStatic
  fun getAchievementDetailsMap(bundle: Bundle): Serializable? = bundle.getSerializable(
    "ACHIEVEMENT_DETAIL_HASH_MAP",
    HashMap::class.java
  )
}
