/*
 * Opens the share-app sheet on tap, building a new bottom-sheet dialog around the shared
 * appDialogView only when none is showing, so repeated taps do not stack dialogs.
 */
package com.rentadex.android.prod.activity.bookings

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rentadex.android.prod.R
import com.rentadex.android.prod.controls.HTBottomSheetDialog

class ShowBottomSheetClickListener(private val actions: BookingDetailsUserActions) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (actions.bottomSheetDialog == null) {
            actions.bottomSheetDialog = HTBottomSheetDialog(actions.context, R.style.BottomSheetDialog).also {
                it.setOnDismissListener {
                    // On dismiss the content is detached so the same view can go into the next
                    // dialog, and the field is cleared so the next tap builds one.
                    if (actions.appDialogView.parent != null) {
                        (actions.appDialogView.parent as ViewGroup).removeAllViews()
                    }
                    actions.bottomSheetDialog = null
                }
            }

            actions.bottomSheetDialog!!.setContentView(actions.appDialogView)
            val scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290f, actions.resources.displayMetrics)
            val dialogHeight = scale.toInt() // 290dp in pixels

            // The peek height is set on the container that now holds appDialogView.
            val behavior = BottomSheetBehavior.from(actions.appDialogView.parent as View)
            behavior.peekHeight = dialogHeight

            actions.bottomSheetDialog!!.show()
        }
    }
}
