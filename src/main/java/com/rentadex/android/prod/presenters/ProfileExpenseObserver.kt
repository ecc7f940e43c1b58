/*
 * Handles the server's answer to a team profile's expense method update. On success it hides the
 * loading indicator and records the returned method as the confirmed choice. It then hands rebuilt
 * arguments to the conductor listener. On failure it defers to the presenter, which moves the
 * selection back and shows an error dialog.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class ProfileExpenseObserver(private val presenter: ProfileExpensePresenter) : HtRecaptchaDisposableSingleObserver<TeamProfile>(1) {
    override fun onSuccess(profile: TeamProfile) {
        presenter.view.hideLoadingIndicator()
        // onExpenseMethodUpdatedError later reselects using this value; a profile without an
        // expense method clears it to null.
        presenter.chosenExpenseMethod = profile.expenseMethod?.method
        val conductorListener = presenter.conductorListener
        val profileArguments = presenter.profileArguments
        val attributes = profileArguments.updatedAttributes.toMutableList()
        val expenseMethod = profile.expenseMethod?.method
        // Adding only when absent keeps EXPENSE_METHOD listed once. For example, [TEAM_NAME]
        // becomes [TEAM_NAME, EXPENSE_METHOD], and a second success leaves it unchanged.
        if (!attributes.contains(ProfileDetailsItem.Attribute.EXPENSE_METHOD)) {
            attributes.add(ProfileDetailsItem.Attribute.EXPENSE_METHOD)
        }
        // The new arguments carry the server's method and 0 in the next-step position, and all
        // other values come from presenter.profileArguments. That field itself is not replaced
        // here.
        conductorListener.onDoneClicked(ProfileArguments(
                profileArguments.chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId,
                profileArguments.customerTeamId,
                profileArguments.email,
                profileArguments.errorMessage,
                expenseMethod,
                profileArguments.mode,
                0,
                profileArguments.paymentTypes,
                profileArguments.profileType,
                profileArguments.startingStep,
                profileArguments.status,
                profileArguments.teamId,
                profileArguments.teamMemberCount,
                profileArguments.teamName,
                attributes.toList()))
    }

    override fun onError(error: RentaDexException) =
            presenter.onExpenseMethodUpdatedError(error)
}
