/*
 * Marker event class; its only constructor takes a booking id string.
 */
package com.rentadex.android.prod.events;

public class ChatNotificationEvent {

    public ChatNotificationEvent(String bookingId) {
    }
}
