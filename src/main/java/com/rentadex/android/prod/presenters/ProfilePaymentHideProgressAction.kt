package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.views.IProfilePaymentView
import io.reactivex.functions.Action

class ProfilePaymentHideProgressAction(val presenter: ProfilePaymentPresenter) : Action {
    /**
     * Hides the presenter's progress dialog when run.
     */
    override fun run() {
        (presenter.view as IProfilePaymentView).hideProgressDialog()
    }
}
