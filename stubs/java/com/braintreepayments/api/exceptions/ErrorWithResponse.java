// Stand-in for com.braintreepayments.api.exceptions.ErrorWithResponse (Braintree v1, not served):
// a recoverable error that the gateway answered, such as a validation error.
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {
    public ErrorWithResponse(String message) {
        super(message);
    }
}
