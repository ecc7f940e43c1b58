/*
 * Drives the team name screen. onResume must run before onAddNameClicked, because it creates the
 * CompositeDisposable that the edit request is added to. onPause disposes that container, and
 * disposing also hides the loader through the dispose hook. The name is checked live while typing
 * and again on save. Mode 2 sends it to the server, where ProfileNameObserver handles the answer;
 * other modes pass it straight to the conductor listener with next step 2.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamEditBody
import com.rentadex.android.prod.views.IProfileNameView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ProfileNamePresenter(
        view: IProfileNameView,
        var profileArguments: ProfileArguments,
        val rentaDexClient: RentaDexClient,
        val rentaDexSchedulers: RentaDexSchedulers,
        val conductorListener: IProfileArgumentContract
) : Presenter<IProfileNameView>(view) {

    /**
     * Null until onResume. While it is null, the safe call in onAddNameClicked skips building the
     * request, so nothing is subscribed.
     */
    var disposableManager: CompositeDisposable? = null
    val customerTeamId: String? = profileArguments.customerTeamId
    /**
     * Captured at construction, so onSetUpView shows this value even after profileArguments
     * changes.
     */
    val teamName: String? = profileArguments.teamName

    /**
     * Fills the bound views with the current team name.
     */
    fun onSetUpView() {
        view.setTitle(view.getString(R.string.profiles_profile_name))
        view.shouldShowSecondaryHeader(false)
        view.setName(teamName)
    }

    /**
     * Validates the name while the screen is in front; onPause removes the validator again.
     */
    fun onResume() {
        // A fresh container on each resume, because the one disposed in onPause would dispose
        // anything added to it immediately.
        disposableManager = CompositeDisposable()
        view.addNameTextValidator()
    }

    fun onPause() {
        view.removeTextValidator()
        // Disposing cancels an in-flight edit, and its dispose hook then hides the loading
        // indicator.
        disposableManager?.dispose()
    }

    /**
     * An empty name shows the error, any other text clears it.
     */
    fun onTextChanged(text: String, before: Int, count: Int) {
        // isBlank treats whitespace-only text like empty text, so "  " shows the error.
        if (text.isBlank()) {
            view.setNameErrorMessage(view.getString(R.string.profiles_no_profile_name))
            view.shouldShowErrorMessage(true)
        } else {
            view.setNameErrorMessage(null)
            view.shouldShowErrorMessage(false)
        }
    }

    /**
     * In mode 2 the name of the existing profile is saved on the server; in any other mode it is
     * handed on to the email step.
     */
    fun onAddNameClicked() {
        val name = view.name
        // Null or whitespace stops here with the same error that onTextChanged shows.
        if (name.isNullOrBlank()) {
            view.setNameErrorMessage(view.getString(R.string.profiles_no_profile_name))
            view.shouldShowErrorMessage(true)
            return
        }
        if (profileArguments.mode != 2) {
            view.hideKeyboard()
            // copy keeps every other argument unchanged, and updatedAttributes is passed as a
            // fresh list.
            conductorListener.onDoneClicked(profileArguments.copy(teamName = name, nextStep = 2,
                    updatedAttributes = profileArguments.updatedAttributes.toList()))
            return
        }
        // When offline, the error path runs without any request and shows the no-connection
        // message.
        if (!view.hasNetworkConnection()) {
            onEditTeamProfileError(RentaDexException(view.getString(R.string.message_no_connection)))
            return
        }
        val builder = TeamEditBody.Builder()
        builder.teamName = name
        // customerTeamId!! throws if the arguments had no team id. The work runs on the io
        // scheduler and results arrive on the main thread. Subscribing shows the loader, disposal
        // hides it, and ProfileNameObserver handles both outcomes.
        disposableManager?.add(rentaDexClient.editTeamProfile(customerTeamId!!, TeamEditBody(builder))
                .subscribeOn(rentaDexSchedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ProfileNameLoadingCallbacks(this))
                .doOnDispose(ProfileNameHideLoadingAction(this))
                .subscribeWith(ProfileNameObserver(this)))
    }

    fun onEditTeamProfileError(error: RentaDexException) {
        view.hideLoadingIndicator()

        val text = error.message
        // A message resource takes precedence over the exception's text, including the
        // no-connection text built in onAddNameClicked.
        val message = if (error.hasMessageResource()) view.getString(error.messageResId) else text
        view.showErrorDialog(view.getString(R.string.title_no_connection), message)
    }
}
