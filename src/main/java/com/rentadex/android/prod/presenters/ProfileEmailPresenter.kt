package com.rentadex.android.prod.presenters

import com.google.android.gms.measurement.internal.zzkx
import com.google.gson.internal.`ConstructorConstructor$16`
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.IProfileArgumentContract
import com.rentadex.android.prod.activity.profiles.ProfileArguments
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.views.IProfileEmailView
import io.reactivex.disposables.CompositeDisposable

/**
 * Presents the profile email step and is shared by the email observer and callbacks below.
 */
class ProfileEmailPresenter(
    view: IProfileEmailView,
    var profileArguments: ProfileArguments,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: `ConstructorConstructor$16`,
    var conductorListener: IProfileArgumentContract
) : zzkx<IProfileEmailView>(view) {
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
