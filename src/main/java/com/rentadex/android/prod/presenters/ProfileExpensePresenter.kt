/*
 * Presenter for choosing a team profile's expense method. Email, mode and team id are copied from
 * the arguments once, at construction. chosenExpenseMethod holds the last confirmed method, and
 * expenseItemList holds the rows the view shows. When an update fails, ProfileExpenseObserver
 * calls onExpenseMethodUpdatedError, which moves the view's check mark back to the confirmed
 * method and shows an error dialog.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.activity.profiles.adapter.ExpenseAdapter
import com.rentadex.android.prod.activity.profiles.model.ExpenseItem
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.views.IProfileExpenseView
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

class ProfileExpensePresenter(
        view: IProfileExpenseView,
        @JvmField
        var profileArguments: ProfileArguments,
        @JvmField
        val rentaDexClient: RentaDexClient,
        val rentaDexSchedulers: RentaDexSchedulers,
        @JvmField
        var conductorListener: IProfileArgumentContract
) : Presenter<IProfileExpenseView>(view), ExpenseAdapter.OnExpenseItemClickListener {

    /**
     * Starts as the method in the arguments; ProfileExpenseObserver overwrites it after each
     * successful update.
     */
    @JvmField
    var chosenExpenseMethod: String? = profileArguments.expenseMethod
    @JvmField
    var disposableManager: CompositeDisposable? = null
    /**
     * Positions in this list are the positions passed to deselectView and selectExpenseItem.
     */
    @JvmField
    val expenseItemList = ArrayList<ExpenseItem>()
    /**
     * Copied once, so replacing profileArguments later does not change email, mode or
     * customerTeamId.
     */
    @JvmField
    val email = profileArguments.email
    @JvmField
    val mode = profileArguments.mode
    @JvmField
    val customerTeamId: String? = profileArguments.customerTeamId

    fun onExpenseMethodUpdatedError(error: RentaDexException) {
        view.hideLoadingIndicator()
        // If the checked item is not in the list, indexOf gives -1, and that value is passed on as
        // is.
        view.deselectView(expenseItemList.indexOf(view.currentlyCheckedItem))

        // Restore the selection of the last confirmed expense method
        val previousItem = expenseItemList.firstOrNull { it.expenseMethod == chosenExpenseMethod }
        // With no match, for example a null confirmed method and no item whose method is null,
        // nothing is reselected.
        if (previousItem != null) {
            view.selectExpenseItem(expenseItemList.indexOf(previousItem), previousItem)
        }

        val text = error.message
        // A message resource takes precedence over the exception's own text.
        val message = if (error.hasMessageResource()) view.getString(error.messageResId) else text
        view.showErrorDialog(view.getString(R.string.title_no_connection), message)
    }

    companion object {
        /**
         * A fixed, read-only order of expense method names.
         */
        @JvmField
        val expenseOrder: List<String> = Collections.unmodifiableList(Arrays.asList("Expensify", "None"))
    }
}
