/*
 * Sends a click to one of two screens, chosen by classId. With 0, target must be an
 * OrderSummaryActivity: the activity records click analytics for the tapped view, and its
 * presenter is told that an edit has started. Any other value treats target as a
 * ProfileDetailsFragment and asks its presenter's view to show the delete-profile confirmation
 * dialog with title, message, cancel and delete strings. If classId does not match the type of
 * target, the cast throws ClassCastException.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.profiles.ProfileDetailsFragment
import com.rentadex.android.prod.views.IProfileDetailsView

class OrderSummaryActivityClickHandler(private val classId: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(classId) {
            0 -> {
                val activity = target as OrderSummaryActivity
                // The clicked view must be non-null here, because the !! throws
                // NullPointerException otherwise.
                activity.handleOnClickAnalytics(v!!)
                activity.mPresenter.onEditActionInitiated()
            }
            else -> {
                val fragment = target as ProfileDetailsFragment
                val presenter = fragment.presenter
                (presenter.view as IProfileDetailsView).showDeleteConfirmationDialog(
                    (presenter.view as IProfileDetailsView).getString(R.string.profiles_delete_profile_dialog_title),
                    (presenter.view as IProfileDetailsView).getString(R.string.profiles_delete_profile_dialog_message),
                    (presenter.view as IProfileDetailsView).getString(R.string.cancel),
                    (presenter.view as IProfileDetailsView).getString(R.string.delete),
                )
            }
        }
    }

}
