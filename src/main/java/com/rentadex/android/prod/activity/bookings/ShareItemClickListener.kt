/*
 * Sends the booking's share subject and body straight to the app tapped in the share grid, then
 * closes the sheet.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.AdapterView

class ShareItemClickListener(private val actions: BookingDetailsUserActions) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val shareController = actions.shareController
        // The item at the tapped position is cast to ResolveInfo; its package and activity name
        // form an explicit component, so no chooser appears.
        val activityInfo = (shareController.mShareAdapter.getItem(position) as ResolveInfo).activityInfo
        val componentName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "text/plain"
            component = componentName
            putExtra(Intent.EXTRA_SUBJECT, shareController.mSubject)
            putExtra(Intent.EXTRA_TEXT, shareController.mBody)
        }
        // Share through the chosen app only
        (shareController.mContext as Activity).startActivityForResult(shareIntent, 14)
        actions.dismissBottomSheetDialog()
    }
}
