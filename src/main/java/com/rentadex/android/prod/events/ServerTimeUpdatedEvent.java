/*
 * Event holding a Date by reference in a public, reassignable field.
 */
package com.rentadex.android.prod.events;

import java.util.Date;

public class ServerTimeUpdatedEvent {
    public Date mServerDate;

    public ServerTimeUpdatedEvent(Date serverTime) {
        mServerDate = serverTime;
    }
}
