/*
 * Routes a value received from an RxJava stream according to kind. Kind 0 rebuilds the received
 * ProfileArguments field by field and stores the result on a ProfileExpensePresenter. Every other
 * kind, negative ones included, sets the model of a favorites search controller. The casts on obj
 * and target assume they match kind; a mismatch throws ClassCastException.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.hotels.hotel_list.SearchControlsUiModel
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.controls.SearchControlsController
import io.reactivex.functions.Consumer

/**
 * Kind 0 stores a copy of the received arguments on a [ProfileExpensePresenter];
 * any other kind hands the received model to a favorites search controller.
 */
class ProfileExpenseConsumer(private val kind: Int, private val target: Any) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            0 -> {
                val arguments = obj as ProfileArguments
                val presenter = target as ProfileExpensePresenter
                // Copying the list means the stored arguments never share a list instance with the
                // received ones.
                val attributes = arguments.updatedAttributes.toMutableList().toList()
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
                        attributes)
            }
            else -> (target as SearchControlsController.FavoritesSearchController).model = obj as SearchControlsUiModel
        }
    }
}
