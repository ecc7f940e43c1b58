package com.rentadex.android.prod.activity.hotels

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the team profile screens: a profile (and its payment) was chosen, so the order
 * summary shows it and holds the room again with it.
 */
class TeamProfileResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val presenter = activity.mPresenter!!
        presenter.chosenTeamId = activity.session.account?.activeTeamProfileId ?: "me"
        presenter.updateProfilesView(presenter.chosenTeamId)
        presenter.view!!.onPerformingBookingHold()
        presenter.requestBookingHold()
    }
}
