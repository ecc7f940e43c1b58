/*
 * Replaces the view's accessibility delegate with one that reports a chosen role each time its
 * node info is built: a button, a selected item, or a plain label with clicking removed.
 */
package com.rentadex.android.prod.util

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

public fun View.setAccessibilityRole(role: AccessibilityRole) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                // The base call fills in the default node info first, so each role only adjusts
                // it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                when (role) {
                    AccessibilityRole.Button -> info.className = "android.widget.Button"
                    AccessibilityRole.Selected -> info.unwrap().isSelected = true
                    // The label case strips the click action from the node and also makes the host
                    // view itself neither clickable nor long-clickable, which changes its touch
                    // handling as well.
                    AccessibilityRole.Label -> {
                        val nodeInfo: AccessibilityNodeInfo = info.unwrap()
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        nodeInfo.isClickable = false
                        nodeInfo.isLongClickable = false
                        host.isLongClickable = false
                        host.isClickable = false
                    }
                }
            }
        },
    )
}
