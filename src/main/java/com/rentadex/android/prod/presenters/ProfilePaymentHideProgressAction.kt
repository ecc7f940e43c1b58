/*
 * Rx Action that hides the presenter's progress dialog when run.
 */
package com.rentadex.android.prod.presenters

import io.reactivex.functions.Action

class ProfilePaymentHideProgressAction(val presenter: ProfilePaymentPresenter) : Action {
    override fun run() {
        presenter.view.hideProgressDialog()
    }
}
