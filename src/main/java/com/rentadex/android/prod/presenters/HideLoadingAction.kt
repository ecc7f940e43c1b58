/*
 * Hides the email view's loading indicator, run as the doOnDispose hook of the edit request.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.views.IProfileEmailView
import io.reactivex.functions.Action

class HideLoadingAction(private val presenter: ProfileEmailPresenter) : Action {
    override fun run() {
        (presenter.view as IProfileEmailView).hideLoadingIndicator()
    }
}
