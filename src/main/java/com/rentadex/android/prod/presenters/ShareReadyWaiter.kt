/*
 * Waits for ShareTask to finish preparing share data, then shows either the share sheet or a share
 * error. The wait sleeps on the thread that runs it, so all view calls are posted to the main
 * looper. If the view is gone after the wait, nothing is posted.
 */
package com.rentadex.android.prod.presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.views.IHotelDetailsView
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudUtil

class ShareReadyWaiter(val presenter: HotelDetailsPresenter) : Runnable {

    override fun run() {
        waitForReady()
        if (presenter.view == null) return
        // Still false here means ShareTask did not finish within the wait.
        if (presenter.mIsShareReady) {
            Handler(Looper.getMainLooper()).post(
                    object : Runnable {
                        override fun run() {
                            // Fraud tracking and analytics are recorded only on the path that
                            // actually opens the sheet.
                            FraudUtil.trackAction(FraudActionType.SHARE, FraudActionEvent.SHARE_HOTEL_DETAILS)
                            val context: Context = (presenter.getView() as IHotelDetailsView).context
                            Analytics.trackShareEvent("hotel_details_share_button_pressed",
                                    context, presenter.mRoom!!.hotelId, presenter.mRoom!!.hotel.name, null
                            )
                            (presenter.getView() as IHotelDetailsView).showShareSheet(presenter.mChooserAppList)
                        }
                    }
            )
        } else {
            // The view is read again inside the posted block, and a null view there is skipped.
            Handler(Looper.getMainLooper()).post {
                (presenter.getView() as IHotelDetailsView?)?.onShareError()
            }
        }
    }

    private fun waitForReady() {
        var i = 0
        // At most 10 successful 500 ms sleeps, so about 5 s in total. A sleep that throws does not
        // increment i, so that try does not count toward the limit.
        while (!presenter.mIsShareReady && i < 10) {
            try {
                Thread.sleep(500L)
                i++
            } catch (e: Exception) {
                // nothing to do
            }
        }
    }

}
