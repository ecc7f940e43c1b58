/*
 * Sends a Google sign-in request, built from the profile and token values held by the constructor,
 * once the fraud response it is invoked with is available.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.lib_fraud.model.FraudResponse

import io.reactivex.Single

/**
 * SSO request with the fraud token
 */
internal class SignInWithSsoRequest(
    private val repo: AuthenticationRepo,
    private val firstName: String,
    private val lastName: String,
    private val email: String,
    private val ssoId: String,
    private val ssoUsername: String,
    private val ssoIdToken: String,
    private val countryCode: String,
    private val appVersionName: String,
    private val deviceHeader: String
) : (FraudResponse) -> Single<Customer> {

    // The Google sign-in source
    private val ssoSource = Account.SSOSource.GOOGLE

    // Always null
    private val ssoToken: String? = null

    override fun invoke(fraudResponse: FraudResponse): Single<Customer> {
        // Unlike the Smart Lock request, email, SSO id and username are filled in here. The SSO
        // token stays null through ssoToken while the id token is sent, and the source is the
        // GOOGLE value's string form. The fraud response payload rides alongside the parameters,
        // and the service's Single is returned unchanged, so any error goes to the caller.
        return repo.service.signInWithSso(
            SsoAccountBody(
                SsoAccountParameters(
                    first_name = firstName,
                    last_name = lastName,
                    email = email,
                    sso_id = ssoId,
                    sso_username = ssoUsername,
                    sso_token = ssoToken,
                    sso_id_token = ssoIdToken,
                    sso_source = ssoSource.toString(),
                    country_code = countryCode,
                    android_version = appVersionName,
                    android_version_device = deviceHeader,
                ),
                fraudResponse.response
            )
        )
    }
}
