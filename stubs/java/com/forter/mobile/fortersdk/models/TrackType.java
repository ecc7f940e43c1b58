// Stand-in for com.forter.mobile.fortersdk.models.TrackType (Forter SDK, private, not served).
package com.forter.mobile.fortersdk.models;

public enum TrackType {
    ACCEPTED_PROMOTION,
    ACCOUNT_ID_ADDED,
    OTHER,
    REFERRER,
    SHARE,
    TAP
}
