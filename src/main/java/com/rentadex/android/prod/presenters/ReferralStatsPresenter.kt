/*
 * Fetches referral stats and writes the two counts as text into the view's session, then tells the
 * view they are ready; errors are passed straight to the view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.ReferralStats
import com.rentadex.android.prod.views.IReferralStatsView

class ReferralStatsPresenter internal constructor(referralStatsView: IReferralStatsView, val apiClient: RentaDexClient) : Presenter<IReferralStatsView>(referralStatsView) {

    fun getReferralStats() {
        apiClient.getReferralStats(object : ViewSafeOperationCallback<ReferralStats>(view as IReferralStatsView) {
            override fun onCompleted(referralStats: ReferralStats) {
                (this@ReferralStatsPresenter.view as IReferralStatsView).session.apply {
                    // Radix 10 gives plain decimal text, so 12 becomes "12". Both values are set
                    // before onReferralStats, so the view reads the fresh ones.
                    mInvitesAcceptedAmount = referralStats.invitesAccepted.toString(10)
                    mFriendsBookedAmount = referralStats.friendsBooked.toString(10)
                }
                (this@ReferralStatsPresenter.view as IReferralStatsView).onReferralStats()
            }

            override fun onError(rentaDexException: RentaDexException) {
                (this@ReferralStatsPresenter.view as IReferralStatsView).onError(rentaDexException)
            }
        })
    }
}
