/*
 * Hides the profile selector's progress dialog when run; it serves as the dispose callback of the
 * active-profile update request.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.views.IProfileSelectorView
import io.reactivex.functions.Action

class ProfileSelectorHideProgressAction(private val presenter: ProfileSelectorPresenter) : Action {
    override fun run() {
        (presenter.view as IProfileSelectorView).hideProgressDialog()
    }
}
