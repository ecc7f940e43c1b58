/*
 * Lists the booking lifecycle states and maps server strings onto them.
 */
package com.rentadex.android.prod.model;

public enum BookingState {
    HOLD,
    EXPIRED,
    CONFIRMED,
    CANCELLED;
    
    /**
     * Matching is exact and case-sensitive. "hold" gives HOLD, but "Hold", unknown values and null
     * all return null, so callers must handle null.
     */
    public static BookingState getBookingState(String bookingState) {
        
        if ("hold".equals(bookingState)) {
            return HOLD;
        } else if ("expired".equals(bookingState)) {
            return EXPIRED;
        } else if ("confirmed".equals(bookingState)) {
            return CONFIRMED;
        } else if ("cancelled".equals(bookingState)) {
            return CANCELLED;
        } else {
            return null;
        }
        
    }
    
}
