/*
 * Receives the result of the team-profile email edit started by ProfileEmailPresenter. On success
 * it hides the loading indicator and gives the conductor listener new ProfileArguments that carry
 * the server's email, set nextStep to 0 and list EMAIL among the updated attributes. On failure it
 * hands the error back to the presenter's onEmailUpdatedError, which owns the error dialog.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IProfileEmailView

class EmailUpdateObserver(private val presenter: ProfileEmailPresenter) :
    HtRecaptchaDisposableSingleObserver<TeamProfile>(1) {

    override fun onSuccess(value: TeamProfile) {
        (presenter.view as IProfileEmailView).hideLoadingIndicator()
        val profileArguments = presenter.profileArguments
        // toMutableList makes a new list, so appending EMAIL leaves the presenter's current
        // arguments untouched.
        val updatedAttributes = profileArguments.updatedAttributes.toMutableList()
        // Mark the email as changed
        if (!updatedAttributes.contains(ProfileDetailsItem.Attribute.EMAIL)) {
            updatedAttributes.add(ProfileDetailsItem.Attribute.EMAIL)
        }
        // Every field except email, nextStep and updatedAttributes is copied as is; email comes
        // from the returned profile, not from the typed text.
        presenter.conductorListener.onDoneClicked(
            ProfileArguments(
                chosenPaymentTypeId = profileArguments.chosenPaymentTypeId,
                chosenTeamProfileId = profileArguments.chosenTeamProfileId,
                customerTeamId = profileArguments.customerTeamId,
                email = value.email,
                errorMessage = profileArguments.errorMessage,
                expenseMethod = profileArguments.expenseMethod,
                mode = profileArguments.mode,
                nextStep = 0,
                paymentTypes = profileArguments.paymentTypes,
                profileType = profileArguments.profileType,
                startingStep = profileArguments.startingStep,
                status = profileArguments.status,
                teamId = profileArguments.teamId,
                teamMemberCount = profileArguments.teamMemberCount,
                teamName = profileArguments.teamName,
                updatedAttributes = updatedAttributes.toList()
            )
        )
    }

    override fun onError(error: RentaDexException) {
        presenter.onEmailUpdatedError(error)
    }
}
