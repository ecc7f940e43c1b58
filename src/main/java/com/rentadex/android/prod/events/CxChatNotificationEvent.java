/*
 * Marker event class with no fields, methods or declared constructors.
 */
package com.rentadex.android.prod.events;

public class CxChatNotificationEvent {
}
