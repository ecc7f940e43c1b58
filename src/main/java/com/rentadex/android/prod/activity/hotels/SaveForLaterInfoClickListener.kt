package com.rentadex.android.prod.activity.hotels

import android.view.View
import com.rentadex.android.prod.activity.hotels.elaborate.model.SummaryAdditionalInfoItem

/**
 * The save-for-later info button on the order summary: the hold's two options (save the discount
 * for later, or use it now) explained in a dialog.
 */
class SaveForLaterInfoClickListener(private val activity: OrderSummaryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.handleOnClickAnalytics(view)
        val saveForLater = activity.mPresenter?.mBooking?.saveForLater ?: return
        val items = ArrayList<SummaryAdditionalInfoItem>()
        saveForLater.optionTextSaveForLater?.let { items.add(SummaryAdditionalInfoItem(it, true, null, null)) }
        saveForLater.optionTextUseDiscountNow?.let { items.add(SummaryAdditionalInfoItem(it, true, null, null)) }
        activity.showSaveForLaterInfoDialog(saveForLater.confirmationLabel, items)
    }
}
