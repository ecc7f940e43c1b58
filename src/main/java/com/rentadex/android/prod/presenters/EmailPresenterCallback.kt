/*
 * Shows the email view's loading indicator when ProfileEmailPresenter's edit request is
 * subscribed, as its doOnSubscribe hook.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.views.IProfileEmailView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class EmailPresenterCallback(private val presenter: ProfileEmailPresenter) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        (presenter.view as IProfileEmailView).showLoadingIndicator()
    }

}
