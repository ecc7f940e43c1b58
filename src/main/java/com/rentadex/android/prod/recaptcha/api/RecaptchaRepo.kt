package com.rentadex.android.prod.recaptcha.api

import com.rentadex.android.prod.application.RentaDexApplication
import io.reactivex.Maybe

/**
 * The user challenge the server may ask for (reCAPTCHA friction). [userVerification] gives the
 * challenge token; it completes empty when no challenge can be shown, and callers then go on
 * without a token (the "bypassed" path).
 */
class RecaptchaRepo private constructor(val application: RentaDexApplication) {

    val userVerification: Maybe<String>? = Maybe.empty()

    companion object {
        @Volatile
        private var instance: RecaptchaRepo? = null

        @JvmStatic
        fun getInstance(application: RentaDexApplication): RecaptchaRepo =
            synchronized(this) {
                instance?.takeIf { it.application === application }
                    ?: RecaptchaRepo(application).also { instance = it }
            }
    }
}
