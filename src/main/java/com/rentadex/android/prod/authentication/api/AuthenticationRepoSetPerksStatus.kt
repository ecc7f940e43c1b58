/*
 * Writes the given perks status into the session through setPerksStatus; nothing is returned.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.perks.PerksStatus

internal class AuthenticationRepoSetPerksStatus(private val repo: AuthenticationRepo) : Function1<PerksStatus, Unit> {

    override fun invoke(perksStatus: PerksStatus) {
        repo.session.setPerksStatus(perksStatus)
    }
}
