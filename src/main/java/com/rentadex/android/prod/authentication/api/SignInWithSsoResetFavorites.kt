package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account

import kotlin.Unit

/**
 * Resets the current favorites and marks the customer as being Google sign-in source.
 */
internal class SignInWithSsoResetFavorites(
    private val repo: AuthenticationRepo
) : (Customer) -> Unit {

    // The Google sign-in source
    private val ssoSource = Account.SSOSource.GOOGLE

    /**
     * Favorites are cleared before the source is set; the customer is changed in place, so callers
     * see GOOGLE on the same instance.
     */
    override fun invoke(customer: Customer) {
        // Reset the previous customer's favorites
        repo.favoritesRepo.reset()

        // set the SSO source to google
        customer.ssoSource = ssoSource
    }
}
