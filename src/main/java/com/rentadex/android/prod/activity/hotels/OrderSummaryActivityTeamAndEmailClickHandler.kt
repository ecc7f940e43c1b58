/*
 * Sends a click to one of two screens, chosen by classId. With 0, target must be an
 * OrderSummaryActivity: it records click analytics, tracks the team-profile card tap and navigates
 * to profile selection. Any other value treats target as a ProfileEmailFragment and checks the
 * typed email. Empty or invalid input shows an error on the view. Valid input clears the error,
 * and then either saves the email to the team profile over the network (mode 2) or passes a copied
 * ProfileArguments carrying the new email to conductorListener.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.ProfileEmailFragment
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamEditBody
import com.rentadex.android.prod.presenters.EmailUpdateObserver
import io.reactivex.android.schedulers.AndroidSchedulers

class OrderSummaryActivityTeamAndEmailClickHandler(private val classId: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(classId) {
            0 -> {
                val activity = target as OrderSummaryActivity
                // The clicked view must be non-null here, because the !! throws
                // NullPointerException otherwise.
                activity.handleOnClickAnalytics(v!!)
                activity.mPresenter.run {
                    view.trackTeamProfileCardClicked()
                    view.navigateToChooseProfile()
                }
            }
            else -> {
                val fragment = target as ProfileEmailFragment
                val presenter = fragment.presenter
                presenter.run {
                    val email = fragment.emailInput.text.toString()
                    // Emptiness is checked first, so blank input gets the email_required message
                    // rather than the invalid-email one.
                    val isEmpty = view.isTextEmpty(email)

                    if (isEmpty) {
                        view.setErrorMessage(view.getString(R.string.email_required))
                        view.setErrorEnabled(true)
                    } else {
                        val isValidEmail = view.isValidEmail(email)
                        if (isValidEmail) {
                            view.setErrorMessage(null)
                            view.setErrorEnabled(false)
                            // Only mode 2 saves the email to the server here. Other modes hand it
                            // onward without a request.
                            if (mode == 2) {
                                if (!view.hasNetworkConnection()) {
                                    // No request is made. The no-connection message is reported
                                    // through the presenter's onEmailUpdatedError.
                                    presenter.onEmailUpdatedError(RentaDexException(presenter.view.getString(com.rentadex.android.prod.R.string.message_no_connection)))
                                } else {
                                    val builder = TeamEditBody.Builder()
                                    builder.email = email
                                    // Adding the subscription to disposableManager lets the
                                    // presenter dispose of it. doOnDispose runs on that disposal
                                    // and undoes the disabled button and progress dialog set in
                                    // doOnSubscribe.
                                    presenter.disposableManager.add(
                                        rentaDexClient
                                            .editTeamProfile(
                                                customerTeamId!!,
                                                TeamEditBody(builder)
                                            )
                                            .subscribeOn(rentaDexSchedulers.io)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnSubscribe {
                                                fragment.doneButton.isEnabled = false
                                                fragment.showProgressDialog(R.string.updating_your_profile)
                                            }
                                            .doOnDispose {
                                                fragment.hideProgressDialog()
                                                fragment.doneButton.isEnabled = true
                                            }
                                            .subscribeWith(EmailUpdateObserver(presenter))
                                    )
                                }
                            } else {
                                view.trackEmailSubmitted()
                                // Every field is copied from profileArguments except email, which
                                // is replaced, and the eighth argument, which is fixed at 4.
                                // updatedAttributes is passed as a new list.
                                conductorListener.onDoneClicked(
                                    ProfileArguments(
                                        profileArguments.chosenPaymentTypeId,
                                        profileArguments.chosenTeamProfileId,
                                        profileArguments.customerTeamId,
                                        email,
                                        profileArguments.errorMessage,
                                        profileArguments.expenseMethod,
                                        profileArguments.mode,
                                        4,
                                        profileArguments.paymentTypes,
                                        profileArguments.profileType,
                                        profileArguments.startingStep,
                                        profileArguments.status,
                                        profileArguments.teamId,
                                        profileArguments.teamMemberCount,
                                        profileArguments.teamName,
                                        profileArguments.updatedAttributes.toMutableList().toList()
                                    )
                                )
                            }
                        } else {
                            // Reached only for non-empty input that isValidEmail rejects.
                            view.setErrorMessage(view.getString(R.string.error_email_required_invalid))
                            view.setErrorEnabled(true)
                        }
                    }
                }
            }
        }
    }

}
