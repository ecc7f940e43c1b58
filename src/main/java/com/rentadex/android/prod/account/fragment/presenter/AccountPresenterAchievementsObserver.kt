/*
 * Stores the fetched achievements list on AccountPresenter when the call succeeds and ignores
 * errors, leaving the earlier value, possibly null, in place.
 */
package com.rentadex.android.prod.account.fragment.presenter

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Achievement
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class AccountPresenterAchievementsObserver(private val presenter: AccountPresenter) : HtRecaptchaDisposableSingleObserver<Any?>(1) {

    override fun onError(e: RentaDexException?) {
        // No op
    }

    override fun onSuccess(any: Any) {
        presenter.achievements = any as List<Achievement>
    }
}
