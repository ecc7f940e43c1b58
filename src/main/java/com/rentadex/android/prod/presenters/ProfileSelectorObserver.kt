/*
 * Handles the reply to the request that makes a tapped team profile the account's active one. On
 * success it hides the progress dialog and records the server's active profile id on the
 * presenter. If that id matches a loaded profile, it refreshes the cached customer and hands the
 * host a new ProfileArguments with that profile and its default payment type. Failures go back to
 * the presenter, which puts the check mark back.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IProfileSelectorView

class ProfileSelectorObserver(private val presenter: ProfileSelectorPresenter) : HtRecaptchaDisposableSingleObserver<Customer>(1) {
    override fun onSuccess(customer: Customer) {
        with(presenter) {
            (view as IProfileSelectorView).hideProgressDialog()
            // Stored before the lookup, so a later failure restores the check to this profile
            // rather than to the one held before.
            chosenTeamProfileId = customer.account.activeTeamProfileId
            // A null id is looked up as "me". If no loaded profile matches, nothing more happens
            // and the host is not told.
            val teamProfile: TeamProfile? = findActiveTeamProfileItemById(customer.account.activeTeamProfileId)
            teamProfile?.let {
                (view as IProfileSelectorView).updateCachedCustomer(customer)
                // The first payment type flagged as default supplies the id, and a list with no
                // default gives null.
                val paymentTypeId: String? = it.paymentTypes.find{ paymentType -> paymentType?.isDefault == true }?.id
                val profileArguments = profileArguments
                // Only the chosen ids, payment types and next step are new. The rest comes from
                // the presenter's current arguments, which ProfileSelectorListener may have
                // replaced since onStart.
                conductorListener.onDoneClicked(
                        ProfileArguments(
                                chosenPaymentTypeId = paymentTypeId,
                                chosenTeamProfileId = customer.account.activeTeamProfileId ?: "me",
                                email = profileArguments.email,
                                errorMessage = profileArguments.errorMessage,
                                expenseMethod = profileArguments.expenseMethod,
                                mode = profileArguments.mode,
                                nextStep = -1,
                                paymentTypes = it.paymentTypes,
                                profileType = profileArguments.profileType,
                                startingStep = profileArguments.startingStep,
                                status = profileArguments.status,
                                teamId = profileArguments.teamId,
                                updatedAttributes = profileArguments.updatedAttributes.toList(),
                                customerTeamId = profileArguments.customerTeamId,
                                teamMemberCount = profileArguments.teamMemberCount,
                                teamName = profileArguments.teamName
                        )
                )
            }
        }
    }

    /**
     * The presenter hides the dialog, restores the check and shows the error alert.
     */
    override fun onError(throwable: RentaDexException) {
        presenter.onUpdateActiveTeamProfileError(throwable)
    }
}
