/*
 * Stateless event whose static post() hands a fresh instance to BusDriver.BUS.
 */
package com.rentadex.android.prod.events;

public class LocationUpdateEvent {
    public static void post() {
        LocationUpdateEvent event = new LocationUpdateEvent();
        BusDriver.BUS.post(event);
    }
}
