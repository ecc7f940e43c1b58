/*
 * Response carrying one message string; toString labels it MessageResponse and prints null when no
 * message is set.
 */
package com.rentadex.android.prod.model;

public class PaymentMessageResponse extends RentaDexResponse {

    private String message;

    public PaymentMessageResponse(){
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MessageResponse [message=" + message + "]";
    }
}
