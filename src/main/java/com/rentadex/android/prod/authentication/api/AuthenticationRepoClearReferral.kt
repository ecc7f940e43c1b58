/*
 * Takes a Disposable, ignores it, and clears the session's stored referral by saving null.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.disposables.Disposable

internal class AuthenticationRepoClearReferral(private val repo: AuthenticationRepo) : Function1<Disposable, Unit> {

    override fun invoke(disposable: Disposable) {
        repo.session.saveReferral(null)
    }
}
