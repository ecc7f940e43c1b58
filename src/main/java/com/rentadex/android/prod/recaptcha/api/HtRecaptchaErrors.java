package com.rentadex.android.prod.recaptcha.api;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.ResponseErrorsKt;
import com.rentadex.android.prod.api.RentaDexClient;
import com.rentadex.android.prod.api.RentaDexException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Maps the errors of an api call for the reCAPTCHA observers, as the RentaDexClient observers do,
 * and tells when the server asks the user for a challenge first.
 */
final class HtRecaptchaErrors {

    /** Error code the server gives when a call needs a user challenge (reCAPTCHA friction). */
    static final String FRICTION_REQUIRED = "RECAPTCHA_FRICTION_REQUIRED";

    private HtRecaptchaErrors() {
    }

    static RentaDexException toRentaDexException(Throwable e) {
        if (e instanceof HttpException) {
            return ResponseErrorsKt.toRentaDexException(((HttpException) e).response(),
                    RentaDexClient.Companion.getConverterForError());
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
            return new RentaDexException(R.string.message_no_connection, e);
        } else if (e instanceof UnknownHostException) {
            return new RentaDexException(R.string.error_conditions_generic, e);
        } else if (e instanceof RentaDexException) {
            return (RentaDexException) e;
        }
        return new RentaDexException(e);
    }

    static boolean isFrictionRequired(RentaDexException e) {
        return FRICTION_REQUIRED.equals(e.getCode())
                || (e.getErrorDetails() != null && FRICTION_REQUIRED.equals(e.getErrorDetails().error_code));
    }
}
