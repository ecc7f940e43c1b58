package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamEditBody
import com.rentadex.android.prod.views.IProfileEmailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presents the profile email step and is shared by the email observer and callbacks below.
 */
class ProfileEmailPresenter(
    view: IProfileEmailView,
    var profileArguments: ProfileArguments,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    var conductorListener: IProfileArgumentContract
) : Presenter<IProfileEmailView>(view) {
    /**
     * Read once at construction. Later reassignment of profileArguments does not change these
     * values.
     */
    val customerTeamId = profileArguments.customerTeamId
    val mode = profileArguments.mode
    /**
     * Must be assigned before any request is added to it.
     */
    lateinit var disposableManager: CompositeDisposable

    // The base class keeps the view untyped
    private val emailView: IProfileEmailView
        get() = view as IProfileEmailView

    /**
     * The email as typed; starts from the arguments, so an edit opens on the current address.
     */
    var email: String? = profileArguments.email

    /**
     * Fills the bound views: mode 2 edits the email of an existing profile, any other mode adds it
     * while creating one.
     */
    fun setViewData() {
        emailView.setHeaderText(emailView.getString(
            if (mode == 2) R.string.profiles_edit_email else R.string.profiles_email_header))
        emailView.setSecondaryHeaderText(if (mode == 2) null else emailView.getString(R.string.profiles_email_body))
        emailView.shouldShowSecondaryHeader(mode != 2)
        emailView.setEmailText(email)
        emailView.setDoneButtonText(emailView.getString(if (mode == 2) R.string.save else R.string.continue_button))
        emailView.addEmailTextWatcher()
    }

    fun onStart() {
        disposableManager = CompositeDisposable()
    }

    fun onResume() {
        emailView.trackEmailViewed()
    }

    /**
     * Cancels a request still in flight; onStart makes a new manager.
     */
    fun onStop() {
        disposableManager.dispose()
    }

    fun onDetach() {
        if (::disposableManager.isInitialized) {
            disposableManager.dispose()
        }
    }

    /**
     * Keeps the typed email; an error shown for the earlier text goes away once it changes.
     */
    fun onEmailTextChanged(text: String, before: Int, count: Int) {
        email = text
        if (before != 0 || count != 0) {
            emailView.setErrorMessage(null)
            emailView.setErrorEnabled(false)
        }
    }

    /**
     * Empty input shows the required message, a malformed one the invalid message. A valid email
     * is sent to the server in mode 2; in any other mode it is handed on to the next step.
     */
    fun onDoneButtonClicked() {
        val email = this.email
        if (email == null || emailView.isTextEmpty(email)) {
            emailView.setErrorMessage(emailView.getString(R.string.email_required))
            emailView.setErrorEnabled(true)
        } else if (!emailView.isValidEmail(email)) {
            emailView.setErrorMessage(emailView.getString(R.string.error_email_required_invalid))
            emailView.setErrorEnabled(true)
        } else {
            emailView.setErrorMessage(null)
            emailView.setErrorEnabled(false)
            emailView.trackEmailSubmitted()
            if (mode == 2) {
                if (!emailView.hasNetworkConnection()) {
                    onEmailUpdatedError(RentaDexException(emailView.getString(R.string.message_no_connection)))
                } else {
                    val builder = TeamEditBody.Builder()
                    builder.email = email
                    disposableManager.add(
                        rentaDexClient.editTeamProfile(customerTeamId!!, TeamEditBody(builder))
                            .subscribeOn(rentaDexSchedulers.io)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(EmailPresenterCallback(this))
                            .doOnDispose(HideLoadingAction(this))
                            .subscribeWith(EmailUpdateObserver(this))
                    )
                }
            } else {
                conductorListener.onDoneClicked(profileArguments.copy(email = email, nextStep = 4,
                    updatedAttributes = profileArguments.updatedAttributes.toList()))
            }
        }
    }

    /**
     * Falls back to the raw exception message when no message resource is available.
     */
    fun onEmailUpdatedError(error: RentaDexException) {
        emailView.hideLoadingIndicator()
        emailView.showErrorDialog(
            emailView.getString(R.string.title_no_connection),
            if (error.hasMessageResource()) {
                emailView.getString(error.messageResId)
            } else {
                error.message
            })
    }
}
