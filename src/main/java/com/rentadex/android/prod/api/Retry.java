package com.rentadex.android.prod.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Retrofit method whose request may be sent again when it fails on the way (an IOException,
 * such as a dropped connection or a timeout) or the server answers 5xx. RetryCallAdapterFactory,
 * installed by RentaDexClient, does the retrying.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {

    /** How many times the request is sent again after the first failure. */
    int value() default 3;
}
