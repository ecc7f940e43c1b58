/*
 * An RxJava action that hides the name presenter's loading indicator, used as the edit request's
 * dispose hook.
 */
package com.rentadex.android.prod.presenters

import io.reactivex.functions.Action

class ProfileNameHideLoadingAction(private val presenter: ProfileNamePresenter) : Action {
    override fun run() =
            presenter.view.hideLoadingIndicator()
}
