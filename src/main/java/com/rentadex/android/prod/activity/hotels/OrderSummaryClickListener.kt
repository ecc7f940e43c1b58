/*
 * Dispatches a click by classId between two unrelated actions, reading first and second as
 * different types in each case. With 0, first is the order summary activity and second a list of
 * promo codes, which go to the promotions screen through the activity's result launcher. Any other
 * value treats first as a selectable team profile adapter and second as the tapped team profile.
 * The adapter's presenter then either finishes selection with rebuilt profile arguments or opens
 * the personal payment screen.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.adapter.SelectableTeamProfileAdapter
import com.rentadex.android.prod.activity.promos.PromotionsActivity
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.presenters.ProfileSelectorPresenter
import com.rentadex.android.prod.views.IProfileSelectorView

class OrderSummaryClickListener(
    val classId: Int,
    val first: Any,
    val second: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val activity = first as OrderSummaryActivity
                val promoCodes = second
                val intent = Intent(activity, PromotionsActivity::class.java)
                // The list goes under the extra key APPLICABLE_PROMO_CODES; second must be an
                // ArrayList of Parcelable items, or the cast throws.
                intent.putParcelableArrayListExtra(
                    "APPLICABLE_PROMO_CODES",
                    promoCodes as ArrayList<out Parcelable>
                )
                activity.promotionsLauncher.launch(intent)
            }
            else -> {
                val adapter = first as SelectableTeamProfileAdapter
                val profile = second as TeamProfile
                // The adapter's listener is cast to the profile selector presenter; the !! uses
                // below throw if it is null.
                val profileSelectorPresenter = adapter.listener as ProfileSelectorPresenter?
                if ("me" != profile.id) {
                    // For any profile other than "me", a new set of arguments is built rather than
                    // edited in place.
                    val conductorListener = profileSelectorPresenter!!.conductorListener
                    val profileArguments = profileSelectorPresenter.profileArguments
                    // The existing arguments are copied with the tapped profile's ID, payment
                    // types and profile type swapped in. The first value is the ID of the payment
                    // type marked default, or null when none is; null entries count as not
                    // default. updatedAttributes is copied with toList, so the new arguments do
                    // not share that list with the old ones.
                    conductorListener.onDoneClicked(
                        ProfileArguments(
                            profile.paymentTypes.find { it?.isDefault ?: false }?.id,
                            profileArguments.chosenTeamProfileId,
                            profile.id,
                            profileArguments.email,
                            profileArguments.errorMessage,
                            profileArguments.expenseMethod,
                            profileArguments.mode,
                            4,
                            profile.paymentTypes,
                            profile.profileType,
                            profileArguments.startingStep,
                            profileArguments.status,
                            profileArguments.teamId,
                            profileArguments.teamMemberCount,
                            profileArguments.teamName,
                            profileArguments.updatedAttributes.toList()
                        )
                    )
                } else (profileSelectorPresenter!!.view as IProfileSelectorView?)!!.goToPersonalPaymentScreen()
            }
        }
    }
}
