/*
 * Sends a guest sign-up request carrying a reCAPTCHA token once a fraud response is available,
 * returning the service's Single of the customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.lib_fraud.model.FraudResponse

import io.reactivex.Single

/**
 * A guest request with the fraud token and the google recaptcha.
 */
internal class SignUpAsGuestRequest(
    private val repo: AuthenticationRepo,
    private val firstName: String,
    private val lastName: String,
    private val password: String,
    private val email: String,
    private val promoCode: String,
    private val countryCode: String,
    private val appVersionName: String,
    private val deviceHeader: String,
    private val recaptcha: String
) : (FraudResponse) -> Single<Customer> {

    // const based recaptcha type
    private val recaptchaType = "frictionless"

    override fun invoke(fraudResponse: FraudResponse): Single<Customer> {
        // marketing_email is true for every request sent from here. After the fraud response
        // payload, GuestAccountBody receives null, then the recaptcha token, then the fixed
        // "frictionless" type. These trailing arguments are positional, so their order follows
        // GuestAccountBody's constructor.
        return repo.service.signUpAsGuest(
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
                recaptcha,
                recaptchaType,
            )
        )
    }
}
