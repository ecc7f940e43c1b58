package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.measurement.internal.zzkx
import com.google.gson.internal.`ConstructorConstructor$16`
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestContract
import com.rentadex.android.prod.checkout.room_guests.fragment.presentation.EditAccountPresentation
import com.rentadex.android.prod.model.Country

import io.reactivex.disposables.CompositeDisposable

class EditAccountPresenter(
    view: EditAccountPresentation,
    val contract: BookingRoomGuestContract,
    val rentaDexClient: RentaDexClient,
    val rentaDexSchedulers: `ConstructorConstructor$16`,
    val accountEmail: String,
    val accountFirstName: String,
    val accountLastName: String,
    val accountPhoneNumber: String,
    var accountCountryCode: String
) : zzkx<EditAccountPresentation>(view),
    DefaultLifecycleObserver {

    /**
     * Set in onCreate; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var country: Country
    val disposableManager = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        country = view.getCountry(accountCountryCode)
        // Replaced by the ISO code of the country the view resolved, so later reads use that code
        // rather than the value passed in.
        accountCountryCode = country.isoCode
    }

    override fun onResume(owner: LifecycleOwner) {
        // Set on every resume so the title comes back when this step is shown again.
        contract.setActionBarTitle(view.getString(R.string.edit_account_action_bar_title))
    }

}
