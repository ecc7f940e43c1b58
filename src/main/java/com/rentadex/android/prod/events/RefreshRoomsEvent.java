/*
 * Stateless event that exposes one shared INSTANCE, so posters can reuse it instead of allocating.
 */
package com.rentadex.android.prod.events;

public class RefreshRoomsEvent {
    public static final RefreshRoomsEvent INSTANCE = new RefreshRoomsEvent();
}
