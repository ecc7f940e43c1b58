/*
 * An unchecked exception whose text is kept only in mErrorMessage, not in the superclass message,
 * and checked case-insensitively for two phrases.
 */
package com.rentadex.android.prod.api.exception;

public class RoomNotAvailableException extends RuntimeException {

    private static final long serialVersionUID = -5288675219101783001L;
    private String mErrorMessage;

    public RoomNotAvailableException(String message) {

        mErrorMessage = message;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean shouldThrowExceptionForErrorMessage() {
        // A null message throws NullPointerException here.
        String compareString = mErrorMessage.toLowerCase();
        return compareString.contains("sold out")
                || compareString.contains("additional nights");

    }
}
