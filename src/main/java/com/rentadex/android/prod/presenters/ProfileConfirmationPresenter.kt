/*
 * Drives the confirmation step that creates a team profile and then lists it beside the personal
 * profile. createTeamProfile resets the screen, shows a no-connection view worded by
 * retryAttemptsCount when offline, and otherwise posts a TeamCreationBody on the IO scheduler with
 * results observed on the main thread. On success onCreateTeamProfileSuccess stores the profile
 * and fills profileItems. On an error whose recommended action maps to a known step, the conductor
 * listener is sent back to that step; otherwise an error view is shown. The request's subscription
 * is kept in disposableManager.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.model.ProfileItem
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.ExpenseMethod
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.TeamCreationBody
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.views.IProfileConfirmationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

@Suppress("MemberVisibilityCanBePrivate")
class ProfileConfirmationPresenter(
    view: IProfileConfirmationView,
    val profileArguments: ProfileArguments,
    var createdTeamProfile: TeamProfile?,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    var conductorListener: IProfileArgumentContract,
    var retryAttemptsCount: Int
) : Presenter<IProfileConfirmationView>(view) {
    /**
     * Only ever appended to in this class, so a second successful creation adds two more rows to
     * the same list.
     */
    val profileItems: ArrayList<ProfileItem> = ArrayList()
    var disposableManager: CompositeDisposable = CompositeDisposable()

    // The base class keeps the view untyped
    private val profileView: IProfileConfirmationView
        get() = view as IProfileConfirmationView

    /**
     * Hides every part of the screen first, so only the branch taken below decides what becomes
     * visible.
     */
    fun createTeamProfile() {

        // Set default UI state
        profileView.shouldShowDoneButton(false)
        profileView.shouldShowProfileList(false)
        profileView.shouldShowNoConnectionView(false)
        profileView.shouldShowLoadingIndicator(false)
        // Check for network availability
        if (!profileView.hasNetworkConnection()) {
            // The message depends on the count passed in: 0 to 3 gives the plain no-connection
            // text, 4 to 9 the still-no-network text, and 10 or more the stronger one. For
            // example, 5 picks the middle message and 3 the plain one.
            if (retryAttemptsCount > 3 && retryAttemptsCount < 10) {
                profileView.setErrorMessage(profileView.getString(R.string.error_still_no_network))
            } else if (retryAttemptsCount >= 10) {
                profileView.setErrorMessage(profileView.getString(R.string.error_still_still_no_network))
            } else {
                profileView.setErrorMessage(profileView.getString(R.string.message_no_connection))
            }
            profileView.setErrorImage(R.drawable.ic_no_connection)
            profileView.setErrorTitle(profileView.getString(R.string.no_internet_title))
            profileView.shouldShowNoConnectionView(true)
            // Returns with retryAttemptsCount unchanged; it is reset only once a connection is
            // found.
            return
        }
        retryAttemptsCount = 0

        disposableManager.add(
            rentaDexClient.v6Api.createTeamProfile(
        TeamCreationBody(
                        profileArguments.email,
                        profileArguments.chosenPaymentTypeId,
                        profileArguments.expenseMethod?.run {
                            // Built only when expenseMethod is non-null; with ?.run the body
                            // otherwise gets null for it.
                            ExpenseMethod.Builder()
                                .method(this)
                                .email(profileArguments.email)
                                .build()
                        }
                    )
            )
                .subscribeOn(RentaDexSchedulers.getIo())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The list stays hidden and the spinner shows from subscription until the
                    // request ends or is disposed.
                    profileView.shouldShowProfileList(false)
                    profileView.shouldShowLoadingIndicator(true)
                }
                .doOnDispose { profileView.shouldShowLoadingIndicator(false) }
                .subscribeWith(object :
                    HtRecaptchaDisposableSingleObserver<TeamProfile>(1) {
                    override fun onSuccess(value: TeamProfile) {
                        onCreateTeamProfileSuccess(value)
                    }
                    override fun onError(error: RentaDexException) {
                        profileView.trackCreateTeamProfileError(error)
                        profileView.shouldShowLoadingIndicator(false)
                        // Step to send the user back to, based on the server's recommended action
                        val extraInfo = when {
                            // For example, go_to_team_profile_settings maps to step 2 and
                            // go_to_team_profile_expense_method to 3. Any other action, or null
                            // details, gives 5, which keeps the user on this screen.
                            error.errorDetails?.recommended_error_action == "go_to_team_profile_settings" -> 2
                            error.errorDetails?.recommended_error_action == "go_to_team_profile_expense_method" -> 3
                            else -> 5
                        }
                        if ((error.errorDetails?.recommended_error_action?.isNotEmpty() == true) && extraInfo != 5) {
                            // Copies the current arguments with the server's error message and the
                            // chosen step as nextStep, so the listener reopens that step.
                            conductorListener.onDoneClicked(ProfileArguments(
                                        chosenPaymentTypeId = profileArguments.chosenPaymentTypeId,
                                        chosenTeamProfileId = profileArguments.chosenTeamProfileId,
                                        customerTeamId = profileArguments.customerTeamId,
                                        email = profileArguments.email,
                                        errorMessage = error.message,
                                        expenseMethod = profileArguments.expenseMethod,
                                        mode = profileArguments.mode,
                                        nextStep = extraInfo,
                                        paymentTypes = profileArguments.paymentTypes,
                                        profileType = profileArguments.profileType,
                                        startingStep = profileArguments.startingStep,
                                        status = profileArguments.status,
                                        teamId = profileArguments.teamId,
                                        teamMemberCount = profileArguments.teamMemberCount,
                                        teamName = profileArguments.teamName,
                                        updatedAttributes = profileArguments.updatedAttributes.toList()
                                    )
                            )
                        } else {
                            // The no-connection view is reused for every other error. The image,
                            // title and message are replaced only while a connection exists;
                            // offline, whatever texts the view already holds stay.
                            profileView.shouldShowDoneButton(false)
                            profileView.shouldShowProfileList(false)
                            profileView.shouldShowNoConnectionView(true)
                            if (profileView.hasNetworkConnection()) {
                                profileView.setErrorImage(R.drawable.biz_bookers_generic_error)
                                profileView.setErrorTitle(profileView.getString(R.string.title_no_connection))
                                profileView.setErrorMessage(
                                    if (error.hasMessageResource()) {
                                        // The exception's own string resource takes priority over
                                        // the generic profile-creation message.
                                        profileView.getString(error.messageResId)
                                    } else {
                                        profileView.getString(R.string.profile_creation_generic_error)
                                    })
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Builds a two-row list: first the personal profile with id "me" and its card, then the newly
     * created team profile with its payment types.
     */
    fun onCreateTeamProfileSuccess(teamProfile: TeamProfile) {
        profileView.trackReviewProfilesViewed()
        createdTeamProfile = teamProfile
        // Initialize default UI state
        profileView.shouldShowDoneButton(true)
        profileView.shouldShowProfileList(true)
        conductorListener.setActionBarTitle(profileView.getString(R.string.profiles_you_are_all_set))
        // Payment cards of the personal profile
        var cards = mutableListOf<PaymentType>()
        // With Pay with Google the personal row shows one default AndroidPay card. Otherwise it
        // shows the account's default payment, but only when an account exists.
        if (profileView.currentSessionPaymentMethod.isPayWithGoogle) {
            cards.add(PaymentType.Builder().type("AndroidPay").isDefault(true).build())
        } else {
            if (profileView.currentAccount != null) {
                // The !! throws if the account has no default payment.
                cards.add(profileView.currentAccount?.defaultPayment!!)
            }
        }
        // Personal profile item for the account list
        this.profileItems.add(
            TeamProfile(
                id = "me",
                _paymentTypes = cards,
                name = profileView.getString(R.string.personal),
                email = profileView.currentAccount!!.email
            )
        )
        // Newly created team profile item for the account list
        this.profileItems.add(
            TeamProfile(
                id = "",
                _paymentTypes = teamProfile.paymentTypes,
                name = teamProfile.name,
                email = teamProfile.email
            )
        )
        profileView.shouldShowLoadingIndicator(false)
        // The view gets the whole accumulated list, including rows added by any earlier successful
        // calls.
        profileView.setProfileItems(this.profileItems)
    }
}
