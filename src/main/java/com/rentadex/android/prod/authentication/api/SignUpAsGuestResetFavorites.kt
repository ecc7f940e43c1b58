package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

import kotlin.Unit

/**
 * Resets the current favorites.
 */
internal class SignUpAsGuestResetFavorites(
    private val repo: AuthenticationRepo
) : (Customer) -> Unit {
    /**
     * The customer argument is unused; only the shared favorites repository is cleared.
     */
    override fun invoke(customer: Customer) {
        // Reset the previous customer's favorites
        repo.favoritesRepo.reset()
    }
}
