/*
 * Sends a guest sign-up through the service's separate no-reCAPTCHA endpoint once a fraud response
 * is available, with the same account parameters as the reCAPTCHA variant.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.lib_fraud.model.FraudResponse

import io.reactivex.Single

/**
 * A guest request with the fraud token and without the google recaptcha.
 */
internal class SignUpAsGuestRequestWithoutRecaptcha(
    private val repo: AuthenticationRepo,
    private val firstName: String,
    private val lastName: String,
    private val password: String,
    private val email: String,
    private val promoCode: String,
    private val countryCode: String,
    private val appVersionName: String,
    private val deviceHeader: String
) : (FraudResponse) -> Single<Customer> {
    override fun invoke(fraudResponse: FraudResponse): Single<Customer> {
        // Marketing email consent is sent as true for every guest. The last three GuestAccountBody
        // arguments are all null, so no reCAPTCHA token or type reaches the endpoint. Only the
        // fraud response payload is added beside the parameters.
        return repo.service.signUpAsGuestWithoutRecaptcha(
            GuestAccountBody(
                AccountParameters(
                    first_name = firstName,
                    last_name = lastName,
                    password = password,
                    email = email,
                    promo_code = promoCode,
                    country_code = countryCode,
                    android_version = appVersionName,
                    android_version_device = deviceHeader,
                    marketing_email = true,
                ),
                fraudResponse.response,
                null,
                null,
                null,
            )
        )
    }

}
