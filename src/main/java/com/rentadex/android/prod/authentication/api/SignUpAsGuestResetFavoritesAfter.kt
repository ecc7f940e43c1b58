package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

import kotlin.Unit

/**
 * Resets the current favorites.
 */
internal class SignUpAsGuestResetFavoritesAfter(
    private val repo: AuthenticationRepo
) : (Customer) -> Unit {
    /**
     * Ignores the customer and clears only the shared favorites repository.
     */
    override fun invoke(customer: Customer) {
        // Reset the previous customer's favorites
        repo.favoritesRepo.reset()
    }
}
