/*
 * Drives the team profile picker: it fills the list from the view's cached profiles, moves the
 * check mark when a profile is tapped and asks RentaDexClient to make that profile the active one.
 * onStart must run before any tap, because it creates the disposable container that the request
 * and the arguments subscription are added to, and onStop disposes both. A reply goes to
 * ProfileSelectorObserver, which updates chosenTeamProfileId and forwards new arguments to the
 * host. A failure comes back to onUpdateActiveTeamProfileError, which puts the check back on the
 * last confirmed profile.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.adapter.SelectableTeamProfileAdapter
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.views.IProfileSelectorView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class ProfileSelectorPresenter internal constructor(
    baseTeamProfileView: IProfileSelectorView,
    profileArguments: ProfileArguments,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: RentaDexSchedulers,
    conductorListener: IProfileArgumentContract
) : Presenter<IProfileSelectorView>(baseTeamProfileView), SelectableTeamProfileAdapter.OnTeamProfileClickListener {

    /**
     * Created anew in each onStart, because a disposed CompositeDisposable disposes anything added
     * to it later. Touching it before the first onStart throws.
     */
    lateinit var disposableManager: CompositeDisposable
    @JvmField
    var profileArguments: ProfileArguments = profileArguments
    var conductorListener: IProfileArgumentContract = conductorListener

    /**
     * The last profile confirmed as active. It changes only when an update succeeds, so it shows
     * where to put the check back after a failure.
     */
    var chosenTeamProfileId: String? = profileArguments.chosenTeamProfileId
    val teamProfiles = ArrayList<TeamProfile>()

    /**
     * Scans teamProfiles and returns the first one with a matching id, reading null as "me". For
     * example, null finds the profile whose id is "me", and an unknown id gives null.
     */
    fun findActiveTeamProfileItemById(id: String?): TeamProfile? {
        val activeProfileId = id ?: "me"
        teamProfiles.forEach { if (activeProfileId == it.id) return it }
        return null
    }

    /**
     * Loads the cached profiles into the list, checks the chosen one and follows argument updates
     * from the host until onStop.
     */
    fun onStart() {
        disposableManager = CompositeDisposable()
        disposableManager.add(conductorListener.profileArgumentsObservable.subscribe(ProfileSelectorListener(this)))
        // Cleared first so that a second onStart does not list the profiles twice.
        teamProfiles.clear()
        teamProfiles.addAll((view as IProfileSelectorView).cachedTeamProfiles)
        (view as IProfileSelectorView).setTeamProfileItems(teamProfiles)
        (view as IProfileSelectorView).updateLastChosenItem(findActiveTeamProfileItemById(chosenTeamProfileId))
    }

    fun onResume() {
        conductorListener.setActionBarBackEnabled(true)
    }

    fun onStop() {
        // Disposes a pending update, which also hides the progress dialog through
        // ProfileSelectorHideProgressAction, and stops following argument updates.
        disposableManager.dispose()
    }

    /**
     * Moves the check mark from the last chosen profile to the tapped one and sends it as the
     * account's active team profile; ProfileSelectorObserver takes the answer and
     * onUpdateActiveTeamProfileError a failure. Tapping the checked profile again does nothing.
     */
    override fun onTeamProfileItemSelected(lastChosenItem: TeamProfile?, selectedTeamProfile: TeamProfile) {
        if (lastChosenItem == selectedTeamProfile) {
            return
        }
        (view as IProfileSelectorView).trackTeamProfileSelected(lastChosenItem, selectedTeamProfile)
        (view as IProfileSelectorView).deselectTeamProfileItem(teamProfiles.indexOf(lastChosenItem))
        (view as IProfileSelectorView).selectTeamProfileItem(teamProfiles.indexOf(selectedTeamProfile), selectedTeamProfile)
        // The check moves before the server answers, and a failure moves it back. The id must be
        // non-null, or the !! throws before any request is sent. The work runs on the io
        // scheduler, and results arrive on the main thread, where the view calls are made.
        disposableManager.add(rentaDexClient.updateActiveTeamProfile(selectedTeamProfile.id!!)
                .subscribeOn(rentaDexSchedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { (view as IProfileSelectorView).showProgressDialog(R.string.loading) }
                .doOnDispose(ProfileSelectorHideProgressAction(this))
                .subscribeWith(ProfileSelectorObserver(this)))
    }

    /**
     * A team profile opens its payment step with its own default payment type; the personal
     * profile opens the personal payment screen.
     */
    override fun onEditTeamProfileItemClicked(teamProfile: TeamProfile) {
        // The personal profile is told apart only by the id "me".
        if ("me" != teamProfile.id) {
            // Arguments are passed by position here, so they depend on the parameter order of the
            // ProfileArguments constructor.
            conductorListener.onDoneClicked(
                ProfileArguments(
                    teamProfile.paymentTypes.find { it?.isDefault ?: false }?.id,
                    profileArguments.chosenTeamProfileId,
                    teamProfile.id,
                    profileArguments.email,
                    profileArguments.errorMessage,
                    profileArguments.expenseMethod,
                    profileArguments.mode,
                    4,
                    teamProfile.paymentTypes,
                    teamProfile.profileType,
                    profileArguments.startingStep,
                    profileArguments.status,
                    profileArguments.teamId,
                    profileArguments.teamMemberCount,
                    profileArguments.teamName,
                    profileArguments.updatedAttributes.toList()
                )
            )
        } else {
            (view as IProfileSelectorView).goToPersonalPaymentScreen()
        }
    }

    /**
     * Undoes the early check from onTeamProfileItemSelected: the check leaves whatever the view
     * shows as checked and returns to the profile that matches chosenTeamProfileId.
     */
    fun onUpdateActiveTeamProfileError(rentaDexException: RentaDexException) {
        (view as IProfileSelectorView).hideProgressDialog()
        val profile: TeamProfile? = findActiveTeamProfileItemById(chosenTeamProfileId)
        // indexOf gives -1 when the profile is null or not in the list.
        val oldTeamProfilePosition = teamProfiles.indexOf(profile)
        val newTeamProfilePosition = teamProfiles.indexOf((view as IProfileSelectorView).currentlyCheckedItem)
        (view as IProfileSelectorView).deselectTeamProfileItem(newTeamProfilePosition)
        (view as IProfileSelectorView).selectTeamProfileItem(oldTeamProfilePosition, profile)
        val headline = (view as IProfileSelectorView).getString(R.string.title_no_connection)
        // The alert body uses the exception's own message resource when it has one, and the
        // generic error text otherwise.
        val description = (view as IProfileSelectorView).getString(
        if (rentaDexException.hasMessageResource()) {
            rentaDexException.messageResId
        } else R.string.error_conditions_generic
        )
        (view as IProfileSelectorView).showAlertDialog(headline, description)
    }
}
