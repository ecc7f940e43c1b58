/*
 * An unchecked exception type with no message or state.
 */
package com.rentadex.android.prod.api.exception;

public class RoomPriceChangedException extends RuntimeException {
    private static final long serialVersionUID = -8313107684890244402L;
}
