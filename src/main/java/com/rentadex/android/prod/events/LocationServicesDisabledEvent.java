/*
 * Wraps a Google Play services Status in a public final field set at construction.
 */
package com.rentadex.android.prod.events;

import com.google.android.gms.common.api.Status;

public class LocationServicesDisabledEvent {

    public final Status mStatus;

    public LocationServicesDisabledEvent(Status status) {
        mStatus = status;
    }
}
