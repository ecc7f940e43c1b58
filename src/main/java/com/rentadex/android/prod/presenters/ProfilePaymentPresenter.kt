/*
 * Runs the payment step of a profile flow. It keeps the rows that IProfilePaymentView shows, a
 * working copy of the profile's payment types and the chosen payment type id, all seeded from
 * profileArguments. As a PaymentListener it takes a nonce from the payment library and asks
 * PaymentsRepo to add the method. On success it inserts the new row, patches the cached customer
 * and pushes fresh arguments to conductorListener. Failed default-payment updates come back
 * through onCustomerPaymentUpdatedError, which checks the last good row again.
 */
package com.rentadex.android.prod.presenters

import android.text.TextUtils
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.adapter.PaymentAdapter
import com.rentadex.android.prod.activity.profiles.model.PaymentAddItem
import com.rentadex.android.prod.activity.profiles.model.PaymentDividerItem
import com.rentadex.android.prod.activity.profiles.model.PaymentItem
import com.rentadex.android.prod.activity.profiles.model.PaymentListItem
import com.rentadex.android.prod.activity.profiles.model.PaymentSectionTitleItem
import com.rentadex.android.prod.activity.profiles.model.ProfileDetailsItem
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulersTransformer
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.payments.api.PaymentsRepo
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.views.IProfilePaymentView
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.PaymentListener
import io.reactivex.disposables.CompositeDisposable

/**
 * profileArguments is a var that ProfilePaymentArgumentsOrAboutAppCallbacks replaces, but the
 * fields below copy values once at construction and do not follow later replacements.
 */
class ProfilePaymentPresenter(
    view: IProfilePaymentView,
    var profileArguments: ProfileArguments,
    val rentaDexSchedulers: RentaDexSchedulers,
    val paymentsRepo: PaymentsRepo,
    var conductorListener: IProfileArgumentContract
) : Presenter<IProfilePaymentView>(view), PaymentAdapter.OnPaymentClickListener,
    PaymentListener {

    /**
     * One divider instance is kept so that paymentItemList.indexOf can find it; its index marks
     * where new payment rows go, and -1 means no payment has been added yet.
     */
    val paymentsAddedDivider = PaymentDividerItem()
    /**
     * Rows shown by the view; indexes into this list are the indexes passed to selectView and
     * deselectView.
     */
    val paymentItemList = ArrayList<PaymentListItem>()
    /**
     * ArrayList copies the arguments' list, so edits here leave profileArguments.paymentTypes as
     * it was.
     */
    val paymentTypes = ArrayList(profileArguments.paymentTypes)
    /**
     * onCustomerPaymentUpdatedError uses this id to pick the row to check again after a failed
     * update.
     */
    var chosenPaymentTypeId = profileArguments.chosenPaymentTypeId
    val customerTeamId = profileArguments.customerTeamId
    val mode = profileArguments.mode
    val profileType = profileArguments.profileType

    /**
     * Set to 1 on entering updatePaymentListWithNewPaymentItem, and set to -1 when the new row is
     * not handed to updateLastChosenItem.
     */
    var waitingForItemType = 0
    /**
     * Must be assigned before onPaymentMethodNonce runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var disposableManager: CompositeDisposable

    /**
     * Rolls the view back after a failed update: it hides progress, unchecks the current row,
     * checks each PaymentItem whose type id equals chosenPaymentTypeId, then shows an error
     * dialog.
     */
    fun onCustomerPaymentUpdatedError(e: RentaDexException) {
        (view as IProfilePaymentView).hideProgressDialog()
        // If there was an error updating preferred payment method, fall back to the last
        // method we know was successful.
        val currentlyCheckedItem = (view as IProfilePaymentView).currentlyCheckedItem
        // -1 when nothing is checked or the checked row has left the list; deselectView gets it
        // unchanged.
        val indexOfCurrentlyChecked = paymentItemList.indexOf(currentlyCheckedItem)
        (view as IProfilePaymentView).deselectView(indexOfCurrentlyChecked)

        // Rows without a payment type are skipped, and when no id matches chosenPaymentTypeId,
        // nothing is left checked.
        for (listItem in paymentItemList) {
            if (listItem !is PaymentItem) {
                continue
            }
            val paymentItem = listItem as PaymentItem
            val paymentType = paymentItem.paymentType
            if (paymentType == null || paymentType.id != chosenPaymentTypeId) {
                continue
            }
            (view as IProfilePaymentView).selectView(paymentItemList.indexOf(paymentItem), paymentItem)
        }

        // Creating error dialog
        var title = (view as IProfilePaymentView).getString(R.string.title_no_connection)
        // The message chosen last wins: the exception's own text, replaced by the unable-to-update
        // text for code "404", and both replaced by the exception's message resource when it has
        // one.
        var message = e.message
        if (e.code == "404") {
            message = (view as IProfilePaymentView).getString(R.string.payment_type_unable_to_update_payment_type)
        }
        if (e.hasMessageResource()) {
            message = (view as IProfilePaymentView).getString(e.messageResId)
        }

        (view as IProfilePaymentView).showErrorDialog(title, message)
    }

    /**
     * Handles a nonce from the payment library: it tracks a submitted event, then sends the nonce
     * to PaymentsRepo.addPaymentMethod, with the loading dialog shown on subscribe and the
     * progress dialog hidden on dispose.
     */
    override fun onPaymentMethodNonce(nonce: PaymentNonce) {
        var action: String? = null
        if (nonce.type == PaymentNonce.Type.PAYPAL) {
            action = ACTION_ADD_PAYPAL_SUBMITTED
        } else if (nonce.type == PaymentNonce.Type.CREDIT_CARD) {
            action = ACTION_ADD_CREDIT_CARD_SUBMITTED
        }
        // Nonces that are neither PayPal nor credit card leave action null, so no event is tracked
        // for them.
        if (!TextUtils.isEmpty(action)) {
            (view as IProfilePaymentView).trackPaymentEventWithSource(
                action,
                conductorListener.source
            )
        }

        val nonceStr = nonce.paymentMethodNonce.string
        // Adding the subscription to disposableManager lets disposing it cancel the request;
        // customerTeamId!! throws when the arguments have no team id, and the last argument is
        // false only in mode 1.
        disposableManager.add(
            paymentsRepo.addPaymentMethod(
                nonceStr,
                customerTeamId!!,
                null, null,
                mode != 1
            )
                .compose(RentaDexSchedulersTransformer(rentaDexSchedulers))
                .doOnSubscribe { disposable -> (view as IProfilePaymentView).showLoadingDialog() }
                .doOnDispose { (view as IProfilePaymentView).hideProgressDialog() }
                .subscribeWith(
                    object : HtRecaptchaDisposableObserver<Any>(1) {
                        // On success it tracks the event, hides progress and inserts the new row,
                        // and then, only with a signed-in account, updates the cached customer and
                        // pushes new arguments to conductorListener.
                        override fun onNext(o: Any) {
                            val paymentType = o as PaymentType
                            var action: String? = null
                            if (nonce.type == PaymentNonce.Type.PAYPAL) {
                                action = ACTION_ADD_PAYPAL_SUCCEEDED
                            } else if (nonce.type == PaymentNonce.Type.CREDIT_CARD) {
                                action = ACTION_ADD_CREDIT_CARD_SUCCEEDED
                            }
                            if (!TextUtils.isEmpty(action)) {
                                (view as IProfilePaymentView).trackPaymentEventWithSource(
                                    action,
                                    conductorListener.source
                                )
                            }
                            (view as IProfilePaymentView).hideProgressDialog()
                            updatePaymentListWithNewPaymentItem(
                                PaymentItem(
                                    paymentType
                                )
                            )

                            // Without a signed-in account only the row list and paymentTypes
                            // change; the cached customer and the conductor's arguments stay as
                            // they were.
                            if (!(view as IProfilePaymentView).hasSignedInAccount()) {
                                return
                            }

                            val customer = (view as IProfilePaymentView).cachedCustomer
                            val teamProfileList = customer.teamProfiles
                            // The casts assume the cached lists are mutable; the account gets the
                            // returned instance itself, while each team profile gets its own copy
                            // built with isDefault false.
                            if ("me" == customerTeamId) {
                                // Turn off "default" from currently-default payment type, and add to customer payment list.
                                customer.account.defaultPayment?.setDefault(false)
                                (customer.account.paymentTypes as MutableList<PaymentType>).add(paymentType)
                                // Add to team profiles as well.
                                for (profile in teamProfileList) {
                                    val teamProfilePaymentTypes = profile.paymentTypes
                                    (teamProfilePaymentTypes as MutableList<PaymentType>).add(
                                        PaymentType(
                                            PaymentType.Builder(paymentType).also { it.isDefault = false }
                                        )
                                    )
                                }
                            } else {
                                // For any other team id, the account gets a non-default copy of
                                // the new type rather than the instance itself.
                                val teamProfilePaymentTypes =
                                    customer.account.paymentTypes
                                (teamProfilePaymentTypes as MutableList<PaymentType>).add(
                                    PaymentType(
                                        PaymentType.Builder(paymentType).also { it.isDefault = false }
                                    )
                                )

                                // Payments other than credit cards added via a team profile become
                                // that profile's default.
                                if (PaymentMethod.getPaymentMethodFromPaymentType(paymentType) !== PaymentMethod.CREDIT_CARD) {
                                    // Reads the cached customer again and rebuilds every team
                                    // profile; only the profile whose id equals customerTeamId
                                    // gets the new type as its default.
                                    if ((view as IProfilePaymentView).hasSignedInAccount()) {
                                        val refreshedCustomer = (view as IProfilePaymentView).cachedCustomer
                                        val savedProfileList = refreshedCustomer.teamProfiles
                                        val updatedProfileList = arrayListOf<TeamProfile>()
                                        for (profile in savedProfileList) {
                                            val updatedTeamProfilePaymentTypes =
                                                arrayListOf<PaymentType>()
                                            for (type in profile.paymentTypes) {
                                                var updatedType: PaymentType?
                                                if (profile.id == customerTeamId) {
                                                    updatedType = PaymentType(
                                                        PaymentType.Builder(
                                                            type
                                                        ).also { it.isDefault = false }
                                                    )
                                                } else {
                                                    updatedType = PaymentType(
                                                        PaymentType.Builder(
                                                            type
                                                        )
                                                    )
                                                }
                                                updatedTeamProfilePaymentTypes.add(updatedType!!)
                                            }
                                            // Example: with customerTeamId t1, profile t1 holding
                                            // A as default and B becomes A, B, N with only N
                                            // default, while profile t2 holding C becomes C and a
                                            // non-default N.
                                            updatedTeamProfilePaymentTypes.add(
                                                PaymentType(
                                                    PaymentType.Builder(paymentType)
                                                        .also { it.isDefault = profile.id == customerTeamId }
                                                )
                                            )

                                            // paymentTypes holds the list built for the
                                            // matching profile.
                                            if (profile.id == customerTeamId) {
                                                // Clearing first drops the entry that
                                                // updatePaymentListWithNewPaymentItem appended, so
                                                // the new type is not listed twice.
                                                paymentTypes.clear()
                                                paymentTypes.addAll(updatedTeamProfilePaymentTypes)
                                            }

                                            updatedProfileList.add(
                                                profile.copy(
                                                    _paymentTypes = updatedTeamProfilePaymentTypes
                                                )
                                            )
                                        }
                                        refreshedCustomer.teamProfiles = updatedProfileList
                                        (view as IProfilePaymentView).updateCachedCustomer(refreshedCustomer)
                                    }
                                }
                            }

                            (view as IProfilePaymentView).updateCachedCustomer(customer)

                            // As in DefaultPaymentUpdateObserver, mode 2 adds PAYMENT_METHOD to
                            // the updated attributes at most once.
                            val updatedAttributes =
                                profileArguments.updatedAttributes
                                    .toMutableList()
                            // Reads the presenter's field, which
                            // updatePaymentListWithNewPaymentItem has just set to the new type's
                            // id.
                            val chosenPaymentTypeId = this@ProfilePaymentPresenter.chosenPaymentTypeId
                            val teamProfilePaymentTypes = paymentTypes

                            if (mode == 2) {
                                if (!updatedAttributes.contains(ProfileDetailsItem.Attribute.PAYMENT_METHOD)) {
                                    updatedAttributes.add(ProfileDetailsItem.Attribute.PAYMENT_METHOD)
                                }
                            }
                            // Unlike the default-update path, this only replaces the conductor's
                            // arguments, keeps profileArguments.nextStep and does not call
                            // onDoneClicked.
                            conductorListener.setProfileArguments(
                                ProfileArguments(
                                    chosenPaymentTypeId,
                                    profileArguments.chosenTeamProfileId,
                                    profileArguments.customerTeamId,
                                    profileArguments.email,
                                    profileArguments.errorMessage,
                                    profileArguments.expenseMethod,
                                    profileArguments.mode,
                                    profileArguments.nextStep,
                                    teamProfilePaymentTypes,
                                    profileArguments.profileType,
                                    profileArguments.startingStep,
                                    profileArguments.status,
                                    profileArguments.teamId,
                                    profileArguments.teamMemberCount,
                                    profileArguments.teamName,
                                    updatedAttributes.toList()
                                )
                            )
                        }

                        // On failure it tracks the failed event, hides progress, logs the error
                        // and shows it under the no-connection title.
                        override fun onError(e: RentaDexException) {
                            var action: String? = null
                            if (nonce.type == PaymentNonce.Type.PAYPAL) {
                                action = ACTION_ADD_PAYPAL_FAILED
                            } else if (nonce.type == PaymentNonce.Type.CREDIT_CARD) {
                                action = ACTION_ADD_CREDIT_CARD_FAILED
                            }
                            if (!TextUtils.isEmpty(action)) {
                                (view as IProfilePaymentView).trackPaymentEventWithSource(
                                    action,
                                    conductorListener.source
                                )
                            }
                            (view as IProfilePaymentView).hideProgressDialog()

                            // The text set here is what e.error returns below, so the dialog shows
                            // the generic unable-to-add message.
                            e.setError(
                                (view as IProfilePaymentView).context.getString(R.string.payment_type_unable_to_add)
                            )
                            ErrorLogger.error(e)
                            (view as IProfilePaymentView).showErrorDialog(
                                (view as IProfilePaymentView).getString(R.string.title_no_connection),
                                e.error
                            )
                        }
                    }
                )
        )
    }

    // A PayPal failure is reported as the add-payment failure above: tracked, then the generic
    // unable-to-add text shown.
    override fun onPaymentError(e: HTException) {
        (view as IProfilePaymentView).trackPaymentEventWithSource(ACTION_ADD_PAYPAL_FAILED, conductorListener.source)
        (view as IProfilePaymentView).hideProgressDialog()
        // The exception is only logged; the dialog shows the fixed unable-to-add text instead of
        // its message.
        ErrorLogger.error(e)
        (view as IProfilePaymentView).showErrorDialog(
            (view as IProfilePaymentView).getString(R.string.title_no_connection),
            (view as IProfilePaymentView).context.getString(R.string.payment_type_unable_to_add)
        )
    }

    /**
     * Inserts a newly added payment row and makes it the chosen one: it unchecks the current row,
     * swaps a checked Pay With Google row for an add-row, places the new row, records its id and
     * type, then refreshes the view.
     */
    fun updatePaymentListWithNewPaymentItem(paymentItem: PaymentItem) {
        waitingForItemType = 1
        val selectedPaymentMethod = (view as IProfilePaymentView).currentlyCheckedItem
        val indexOfSelected = paymentItemList.indexOf(selectedPaymentMethod)
        (view as IProfilePaymentView).deselectView(indexOfSelected)

        // A row without a payment type stops here, after the current row has already been
        // unchecked and waitingForItemType set to 1.
        val newPaymentMethod = paymentItem.paymentType ?: return
        val newPaymentMethodAsEnum =
            PaymentMethod.getPaymentMethodFromPaymentType(
                newPaymentMethod
            )

        // Replace Pay With Google with a new payment method
        val payWithGoogle = PaymentMethod.PAY_WITH_GOOGLE
        // The swap happens only when the new method is not Pay With Google and the checked row is
        // a Pay With Google row; both that row and its type are removed.
        if (newPaymentMethodAsEnum !== payWithGoogle && selectedPaymentMethod != null) {
            val oldCheckedItem = selectedPaymentMethod.paymentType
            if (oldCheckedItem != null) {
                val oldCheckedItemMethod =
                    PaymentMethod.getPaymentMethodFromPaymentType(oldCheckedItem)
                if (oldCheckedItemMethod != null && oldCheckedItemMethod.isPayWithGoogle) {
                    paymentItemList.remove(selectedPaymentMethod)
                    paymentTypes.remove(oldCheckedItem)

                    // The add-row goes at the end of the list, after the divider if there is one.
                    paymentItemList.add(PaymentAddItem(payWithGoogle))
                    (view as IProfilePaymentView).setPaymentItems(paymentItemList)
                }
            }
        }

        // If this is the first payment we've added, add a divider & section header
        var positionToAdd = paymentItemList.indexOf(paymentsAddedDivider)
        // First payment: the title, the new row and the divider go in front of the old rows, so
        // [X] becomes [title, new, divider, X].
        if (positionToAdd == -1) {
            val paymentSectionTitle = PaymentSectionTitleItem((view as IProfilePaymentView).getString(R.string.payment_type_select_method))

            paymentItemList.add(0, paymentSectionTitle)
            positionToAdd = 1
            paymentItemList.add(positionToAdd, paymentItem)
            positionToAdd++
            paymentItemList.add(positionToAdd, paymentsAddedDivider)
        } else {
            // Later payments go just above the divider, after earlier additions, so [title, A,
            // divider] becomes [title, A, B, divider].
            paymentItemList.add(positionToAdd, paymentItem)
        }

        // Choose the new payment method.
        chosenPaymentTypeId = newPaymentMethod.id
        // paymentTypes gets the same PaymentType instance that the row holds.
        paymentTypes.add(newPaymentMethod)
        (view as IProfilePaymentView).setPaymentItems(paymentItemList)

        if (mode == 1 || newPaymentMethod.isDefault) {
            (view as IProfilePaymentView).updateLastChosenItem(paymentItem)
        } else {
            waitingForItemType = -1
        }
    }

    /**
     * Marks selectedPaymentType as default in the cached customer, or clears every default when it
     * is null, then saves the customer back; it does nothing without a signed-in account.
     */
    fun updateChosenPaymentTypeForCachedTeamProfile(
        teamProfileId: String?,
        selectedPaymentType: PaymentType?
    ) {
        if (!(view as IProfilePaymentView).hasSignedInAccount()) {
            return
        }

        val customer = (view as IProfilePaymentView).cachedCustomer
        // For "me" the account's types are changed in place through setDefault; any other id
        // rebuilds only the matching team profile from copies.
        if ("me" == teamProfileId) {
            customer.account.defaultPayment?.setDefault(false)

            val paymentTypes = customer.account.paymentTypes
            // Example: with types A, B and C and B selected, only B ends up default; with null,
            // none does.
            for (type in paymentTypes) {
                if (selectedPaymentType == null) {
                    type.setDefault(false)
                    continue
                }
                type.setDefault(type.id == selectedPaymentType.id)
            }
        } else {
            // The matching profile is rebuilt here; every other profile is kept as it is.
            val updatedTeamProfileList =
                arrayListOf<TeamProfile>()

            for (profile in customer.teamProfiles) {
                if (profile.id == teamProfileId) {
                    val teamProfilePaymentTypes =
                        arrayListOf<PaymentType>()

                    for (paymentType in profile.paymentTypes) {
                        teamProfilePaymentTypes.add(
                            PaymentType(
                                PaymentType.Builder(paymentType).also {
                                    // Ids are compared, so a different instance with the same id
                                    // still matches; with null, every copy is non-default.
                                    it.isDefault = selectedPaymentType != null
                                        && paymentType.id == selectedPaymentType.id
                                }
                            )
                        )
                    }

                    val customerTeamProfile = profile.copy(_paymentTypes = teamProfilePaymentTypes)
                    updatedTeamProfileList.add(customerTeamProfile)
                    // paymentTypes is refilled from the matching profile, so the arguments that
                    // updateProfileArguments pushes later carry the new default; with no matching
                    // profile it keeps its old contents.
                    paymentTypes.clear()
                    paymentTypes.addAll(teamProfilePaymentTypes)
                } else {
                    updatedTeamProfileList.add(profile)
                }

            }
            customer.teamProfiles = updatedTeamProfileList
        }

        (view as IProfilePaymentView).updateCachedCustomer(customer)
    }

    /**
     * Pushes arguments to conductorListener that copy profileArguments but carry the current
     * chosenPaymentTypeId and the working paymentTypes; profileArguments itself is left unchanged.
     */
    fun updateProfileArguments() {
        val updatedAttributes = profileArguments.updatedAttributes
            .toMutableList()
            .toList()
        // The presenter's own list is passed here without a copy being made.
        val teamProfilePaymentTypes = paymentTypes

        conductorListener.setProfileArguments(
            ProfileArguments(
                chosenPaymentTypeId,
                profileArguments.chosenTeamProfileId,
                profileArguments.customerTeamId,
                profileArguments.email,
                profileArguments.errorMessage,
                profileArguments.expenseMethod,
                profileArguments.mode,
                profileArguments.nextStep,
                teamProfilePaymentTypes,
                profileArguments.profileType,
                profileArguments.startingStep,
                profileArguments.status,
                profileArguments.teamId,
                profileArguments.teamMemberCount,
                profileArguments.teamName,
                updatedAttributes
            )
        )
    }

    /**
     * Event names that are tracked, together with the conductor's source, when a PayPal or credit
     * card add is submitted, succeeds or fails.
     */
    companion object {
        private val ACTION_ADD_CREDIT_CARD_FAILED = "app.creditcard.add.failed"
        private val ACTION_ADD_CREDIT_CARD_SUCCEEDED = "app.creditcard.add.succeeded"
        private val ACTION_ADD_PAYPAL_FAILED = "app.paypal.add.failed"
        private val ACTION_ADD_PAYPAL_SUCCEEDED = "app.paypal.add.succeeded"
        private val ACTION_ADD_CREDIT_CARD_SUBMITTED = "app.creditcard.add.submitted"
        private val ACTION_ADD_PAYPAL_SUBMITTED = "app.paypal.add.submitted"
    }
}
