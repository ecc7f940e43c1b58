package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account

import kotlin.Unit

/**
 * Resets the current favorites and marks the customer as being Smart Lock sign-in source.
 */
internal class SignInWithSmartLockResetFavorites(
    private val repo: AuthenticationRepo
) : (Customer) -> Unit {
    /**
     * Clears favorites, then changes the passed customer in place, so later steps holding this
     * instance see SMART_LOCK as its source.
     */
    override fun invoke(customer: Customer) {
        // Reset the previous customer's favorites
        repo.favoritesRepo.reset()

        // set the SSO source to smart lock
        customer.ssoSource = Account.SSOSource.SMART_LOCK
    }
}
