/*
 * Builds a new AuthenticationRepo from the given Dependencies on every call; no instance is
 * cached.
 */
package com.rentadex.android.prod.authentication.api

internal object AuthenticationRepoFactory : Function1<AuthenticationRepo.Dependencies, AuthenticationRepo> {

    override fun invoke(dependencies: AuthenticationRepo.Dependencies): AuthenticationRepo {
        return AuthenticationRepo(dependencies)
    }
}
