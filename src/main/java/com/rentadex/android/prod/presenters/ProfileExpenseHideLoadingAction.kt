/*
 * An RxJava action that hides the expense presenter's loading indicator when run.
 */
package com.rentadex.android.prod.presenters

import io.reactivex.functions.Action

class ProfileExpenseHideLoadingAction(private val presenter: ProfileExpensePresenter) : Action {
    override fun run() =
            presenter.view.hideLoadingIndicator()
}
