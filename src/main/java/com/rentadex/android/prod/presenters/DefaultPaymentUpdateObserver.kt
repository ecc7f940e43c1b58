/*
 * Reacts to the result of a request that changes a customer's payment type for a
 * ProfilePaymentPresenter, and works directly on that presenter's view, row list and arguments
 * through run. An error goes to onCustomerPaymentUpdatedError, which puts the last good selection
 * back. A default PaymentType is recorded in the cached team profile, checked in the view, stored
 * as chosenPaymentTypeId and pushed to the conductor, and the done callback then fires with a step
 * derived from mode. A non-default type is unchecked instead, and the chosen id is cleared.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver

class DefaultPaymentUpdateObserver(val presenter: ProfilePaymentPresenter) :
    HtRecaptchaDisposableObserver<Any>(1) {

    override fun onError(e: RentaDexException) = presenter.onCustomerPaymentUpdatedError(e)


    override fun onNext(o: Any) {
        // The emitted value must be a PaymentType, or this cast throws.
        val paymentType = o as PaymentType
        presenter.run {
            view.hideProgressDialog()

            if (paymentType.isDefault) {
                updateChosenPaymentTypeForCachedTeamProfile(customerTeamId, paymentType)

                val currentlyCheckedItem = view.currentlyCheckedItem
                // indexOf gives -1 when nothing is checked or the checked item is not in
                // paymentItemList, and that -1 is passed on unchanged.
                val indexOfCurrentlyChecked = paymentItemList.indexOf(currentlyCheckedItem)

                view.selectView(indexOfCurrentlyChecked, currentlyCheckedItem)
                chosenPaymentTypeId = paymentType.id

                // Save the ID of the currently selected method in case a later update fails
                // and needs to revert back to this option.
                updateProfileArguments()

                view.trackPaymentSubmitted(paymentType)

                // The done callback carries this step instead of args.nextStep: mode 0 gives 1, 1
                // gives 3, 2 gives 0, and any other mode gives -1.
                val nextStep = when (mode) {
                    0 -> 1
                    1 -> 3
                    2 -> 0
                    else -> -1
                }
                val args = profileArguments
                val updatedAttributes = args.updatedAttributes
                    .toMutableList()
                // The contains check keeps PAYMENT_METHOD from being listed twice when mode 2 runs
                // more than once.
                if (mode == 2) {
                    if (!updatedAttributes.contains(ProfileDetailsItem.Attribute.PAYMENT_METHOD)) {
                        updatedAttributes.add(ProfileDetailsItem.Attribute.PAYMENT_METHOD)
                    }
                }
                // Every field is copied from args except chosenPaymentTypeId, nextStep and
                // updatedAttributes.
                conductorListener.onDoneClicked(
                    ProfileArguments(
                        chosenPaymentTypeId,
                        args.chosenTeamProfileId,
                        args.customerTeamId,
                        args.email,
                        args.errorMessage,
                        args.expenseMethod,
                        args.mode,
                        nextStep,
                        args.paymentTypes,
                        args.profileType,
                        args.startingStep,
                        args.status,
                        args.teamId,
                        args.teamMemberCount,
                        args.teamName,
                        updatedAttributes.toList()
                    )
                )
            } else {
                val currentlyCheckedItem = view.currentlyCheckedItem
                val indexOfCurrentlyChecked = paymentItemList.indexOf(currentlyCheckedItem)
                view.deselectView(indexOfCurrentlyChecked)

                // The payment type isn't the default, so clear the chosen payment type id
                chosenPaymentTypeId = ""
                // With null, no type in the cached profile stays marked as default.
                updateChosenPaymentTypeForCachedTeamProfile(customerTeamId, null)
            }
        }
    }
}
