/*
 * Builds and sends the Smart Lock sign-in call once a fraud response is available, acting as a
 * function from that response to the service's Single of the customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.lib_fraud.model.FraudResponse

import io.reactivex.Single

/**
 * Smart Lock request with the fraud token
 */
internal class SignInWithSmartLockRequest(
    private val repo: AuthenticationRepo,
    private val firstName: String,
    private val lastName: String,
    private val idToken: String,
    private val countryCode: String,
    private val appVersionName: String,
    private val deviceHeader: String
) : (FraudResponse) -> Single<Customer> {

    // The Smart Lock sign-in source
    private val ssoSource = Account.SSOSource.SMART_LOCK

    override fun invoke(fraudResponse: FraudResponse): Single<Customer> {
        // Only the first and last name, the Smart Lock id token, the country and the app and
        // device details are sent. Email, SSO id, username and SSO token are all null, and the
        // source is the SMART_LOCK value's string form. The fraud response payload travels beside
        // the parameters in the body, and the service's Single is returned as is, so errors reach
        // the caller.
        return repo.service.signInWithSso(
            SsoAccountBody(
                SsoAccountParameters(
                    first_name = firstName,
                    last_name = lastName,
                    email = null,
                    sso_id = null,
                    sso_username = null,
                    sso_token = null,
                    sso_id_token = idToken,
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
