/*
 * Maps hotel category names to a badge drawable and its content description string.
 * getHotelCategory folds several names into fewer categories, so it never returns Boutique,
 * Budget, Classic, Elegant or Modern.
 */
package com.rentadex.android.prod.model

import com.rentadex.android.prod.R

/**
 * Each constant pairs a string resource id for the accessibility description with a drawable
 * resource id for the badge.
 */
enum class HotelCategory(val badgeContentDescriptionResourceId: Int, val badgeResourceId: Int) {
    Basic(R.string.basic_badge_content_description, R.drawable.badge_basic),
    Boutique(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category),
    Budget(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category),
    Charming(R.string.charming_badge_content_description, R.drawable.badge_charming),
    Classic(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category),
    CrashPad(R.string.crash_pad_badge_content_description, R.drawable.badge_crash_pad),
    Elegant(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category),
    HighRoller(R.string.high_roller_badge_content_description, R.drawable.badge_high_roller),
    Hip(R.string.hip_badge_content_description, R.drawable.badge_hip),
    Luxe(R.string.luxe_badge_content_description, R.drawable.badge_luxe),
    Modern(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category),
    Solid(R.string.solid_badge_content_description, R.drawable.badge_solid),
    Undefined(R.string.unknown_badge_content_description, R.drawable.badge_undefined_category);

    companion object {

        /**
         * Matches the exact, case-sensitive name. For example, "Classic" yields Solid, and
         * "Budget" yields Basic. "luxe", null or any unlisted name falls to Undefined, which shows
         * the undefined badge.
         */
        fun getHotelCategory(categoryName: String?): HotelCategory {
            return when (categoryName) {
                "Basic", "Budget" -> Basic
                "Hip" -> Hip
                "HighRoller" -> HighRoller
                "Charming", "Boutique" -> Charming
                "Solid", "Classic", "Modern" -> Solid
                "Luxe", "Elegant" -> Luxe
                "CrashPad" -> CrashPad
                else -> Undefined
            }
        }
    }
}
