package com.rentadex.android.prod.presenters

import com.google.android.gms.measurement.internal.zzkx
import com.google.gson.internal.`ConstructorConstructor$16`
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.views.IProfileNameView
import io.reactivex.disposables.CompositeDisposable

class ProfileNamePresenter(
        view: IProfileNameView,
        var profileArguments: ProfileArguments,
        val rentaDexClient: RentaDexClient,
        val rentaDexSchedulers: `ConstructorConstructor$16`,
        val conductorListener: IProfileArgumentContract
) : zzkx<IProfileNameView>(view) {

    /**
     * customerTeamId and teamName come from the initial arguments and stay fixed when
     * profileArguments is reassigned.
     */
    var disposableManager: CompositeDisposable? = null
    val customerTeamId: String? = profileArguments.customerTeamId
    val teamName: String? = profileArguments.teamName

    /**
     * The dialog title is always the no-connection string. The body prefers the message resource
     * and falls back to the exception text.
     */
    fun onEditTeamProfileError(error: RentaDexException) {
        view.hideLoadingIndicator()

        val text = error.message
        val message = if (error.hasMessageResource()) view.getString(error.messageResId) else text
        view.showErrorDialog(view.getString(R.string.title_no_connection), message)
    }
}
