/*
 * Handles the server's answer to a team name edit. On success it hides the loading indicator and
 * hands the conductor listener arguments that carry the returned name and a TEAM_NAME change mark.
 * It then hides the keyboard. On failure, the presenter's error handler shows a dialog.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class ProfileNameObserver(private val presenter: ProfileNamePresenter) : HtRecaptchaDisposableSingleObserver<TeamProfile>(1) {
    override fun onSuccess(profile: TeamProfile) {
        presenter.view.hideLoadingIndicator()
        val profileArguments = presenter.profileArguments
        val attributes = profileArguments.updatedAttributes.toMutableList()
        val name = profile.name
        // Added only when absent, so repeated saves list TEAM_NAME once.
        if (!attributes.contains(ProfileDetailsItem.Attribute.TEAM_NAME)) {
            attributes.add(ProfileDetailsItem.Attribute.TEAM_NAME)
        }
        // Everything except the next step (set to 0) and the team name comes from the presenter's
        // current arguments. The name is the one the server returned, not the typed text.
        val arguments = ProfileArguments(
                profileArguments.chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId,
                profileArguments.customerTeamId,
                profileArguments.email,
                profileArguments.errorMessage,
                profileArguments.expenseMethod,
                profileArguments.mode,
                0,
                profileArguments.paymentTypes,
                profileArguments.profileType,
                profileArguments.startingStep,
                profileArguments.status,
                profileArguments.teamId,
                profileArguments.teamMemberCount,
                name,
                attributes.toList())
        // presenter.profileArguments itself is not replaced here.
        presenter.conductorListener.onDoneClicked(arguments)
        presenter.view.hideKeyboard()
    }

    override fun onError(error: RentaDexException) =
            presenter.onEditTeamProfileError(error)
}
