/*
 * Puts three unrelated callbacks around one untyped target. Each callback casts target on every
 * call, so a holder built with the wrong target fails with ClassCastException only when that
 * callback runs. accept stores a copy of the received ProfileArguments on a
 * ProfilePaymentPresenter, apply runs a function target, and onPreferenceClick starts
 * AboutAppActivity from an AboutAppFragment.
 */
package com.rentadex.android.prod.presenters

import android.content.Intent
import androidx.preference.Preference
import com.rentadex.android.prod.activity.preferences.AboutAppActivity
import com.rentadex.android.prod.activity.preferences.AboutAppFragment
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Shared callback holder; the target's type depends on which callback is used.
class ProfilePaymentArgumentsOrAboutAppCallbacks(val target: Any) : Consumer<Any>, Preference.OnPreferenceClickListener, Function<Any, Any> {
    override fun accept(value: Any) {
        val arguments = value as ProfileArguments
        val presenter = target as ProfilePaymentPresenter
        // toMutableList makes a new list, so the stored arguments do not share the attribute list
        // with the received ones.
        val updatedAttributes = arguments.updatedAttributes.toMutableList().toList()
        presenter.profileArguments = ProfileArguments(
            arguments.chosenPaymentTypeId,
            arguments.chosenTeamProfileId,
            arguments.customerTeamId,
            arguments.email,
            arguments.errorMessage,
            arguments.expenseMethod,
            arguments.mode,
            arguments.nextStep,
            arguments.paymentTypes,
            arguments.profileType,
            arguments.startingStep,
            arguments.status,
            arguments.teamId,
            arguments.teamMemberCount,
            arguments.teamName,
            updatedAttributes
        )
    }

    override fun apply(value: Any): Any {
        // The function's result is cast to SingleSource, so any other result type throws here.
        return (target as (Any) -> Any).invoke(value) as SingleSource<*>
    }

    /**
     * Opens AboutAppActivity. Returning true marks the click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as AboutAppFragment
        fragment.startActivity(Intent(fragment.context, AboutAppActivity::class.java))
        return true
    }
}
