/*
 * Saves the referral counts into the session as decimal strings.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.ReferralStats

internal class AuthenticationRepoSetReferralStats(private val repo: AuthenticationRepo) : Function1<ReferralStats, Unit> {

    override fun invoke(referralStats: ReferralStats) {
        // Radix 10 gives plain decimal text, so 3 invites accepted is stored as "3".
        repo.session.mInvitesAcceptedAmount = referralStats.invitesAccepted.toString(10)
        repo.session.mFriendsBookedAmount = referralStats.friendsBooked.toString(10)
    }
}
