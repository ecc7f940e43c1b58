package com.rentadex.android.prod.util

/**
 * How setAccessibilityRole makes a view announce itself: as a button, as a selected tab, or as
 * a header that cannot be clicked.
 */
enum class AccessibilityRole {
    Button,
    Selected,
    Label
}
