/*
 * Keeps the most recent settings, V3 settings and room responses as plain mutable fields;
 * hasLastSettingsResponse reports only whether the non-V3 settings response is held.
 */
package com.rentadex.android.prod.application;

import com.rentadex.android.prod.model.RoomResponse;
import com.rentadex.android.prod.model.SettingsResponse;
import com.rentadex.android.prod.model.SettingsResponseV3;

/**
 * Holds the last received responses in memory.
 */
public final class MemoryCache {

    public SettingsResponse mLastSettingsResponse;
    public RoomResponse lastRoomResponse;
    public SettingsResponseV3 lastSettingsResponseV3;

    public final boolean hasLastSettingsResponse() {
        return (mLastSettingsResponse != null) ;
    }
}
