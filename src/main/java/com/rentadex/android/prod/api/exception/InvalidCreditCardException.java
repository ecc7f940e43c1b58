/*
 * Unchecked exception that adds only a private field and no constructors.
 */
package com.rentadex.android.prod.api.exception;

public class InvalidCreditCardException extends RuntimeException {
    private static final long serialVersionUID = -1044893946452879863L;
    private String error;
}
