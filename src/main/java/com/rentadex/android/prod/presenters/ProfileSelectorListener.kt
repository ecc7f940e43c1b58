/*
 * Serves two unrelated callbacks from one object and picks its role by casting the wrapped
 * receiver at call time. As an RxJava consumer of profile arguments, it rebuilds a
 * ProfileArguments from each one it receives and stores it on the presenter, so later steps read
 * the latest values from the host. As a preference change listener, it shows a short snackbar
 * saying a restart is needed and accepts the new value.
 */
package com.rentadex.android.prod.presenters

import androidx.preference.Preference
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.util.MessageUtils
import io.reactivex.functions.Consumer

// Wraps a ProfileSelectorPresenter when used as a consumer, or an AboutAppFragment when used as a preference listener.
class ProfileSelectorListener(private val receiver: Any)
    : Consumer<ProfileArguments>, Preference.OnPreferenceChangeListener {

    /**
     * Fed by the host's arguments stream that ProfileSelectorPresenter.onStart subscribes to, so
     * each emission replaces the presenter's arguments until onStop disposes the subscription.
     */
    override fun accept(t: ProfileArguments) {
        // Throws ClassCastException when the receiver is not a ProfileSelectorPresenter, so this
        // role needs the presenter as the constructor argument.
        val presenter = receiver as ProfileSelectorPresenter
        val attributes = t.updatedAttributes.toMutableList()

        // toMutableList followed by toList yields a new list, so the stored arguments do not share
        // the incoming list object.
        val updatedAttributes = attributes.toList()
        val teamMemberCount = t.teamMemberCount
        val teamName = t.teamName
        val chosenPaymentTypeId = t.chosenPaymentTypeId
        val teamProfileId = t.chosenTeamProfileId
        val customerTeamId = t.customerTeamId
        val email = t.email
        val errorMessage = t.errorMessage
        val expenseMethod = t.expenseMethod
        val flowMode = t.mode
        val nextStep = t.nextStep
        val paymentTypes = t.paymentTypes
        val profileType = t.profileType
        val startingScreen = t.startingStep
        val status = t.status
        val teamId = t.teamId

        // The presenter's earlier arguments are replaced whole, not merged, so every field comes
        // from t.
        presenter.profileArguments = ProfileArguments(
            chosenPaymentTypeId = chosenPaymentTypeId,
            chosenTeamProfileId = teamProfileId,
            customerTeamId = customerTeamId,
            email = email,
            errorMessage = errorMessage,
            expenseMethod = expenseMethod,
            mode = flowMode,
            nextStep = nextStep,
            paymentTypes = paymentTypes,
            profileType = profileType,
            startingStep = startingScreen,
            status = status,
            teamId = teamId,
            teamMemberCount = teamMemberCount,
            teamName = teamName,
            updatedAttributes = updatedAttributes
        )
    }

    /**
     * Every change is accepted whatever the new value, and the restart note appears on each
     * change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Needs the receiver to be an AboutAppFragment that is attached to an activity, since
        // requireActivity throws otherwise.
        val snackbar = MessageUtils.createSnackbar((receiver as AboutAppFragment).requireActivity(), "Restart the app for changes to apply")
        snackbar.duration = Snackbar.LENGTH_SHORT
        snackbar.show()
        // Return true to update the state of the Preference with the new value.
        return true
    }
}
