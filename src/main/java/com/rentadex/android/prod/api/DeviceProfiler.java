/*
 * Contract to initialize a profiler, then read a profile id that may be null.
 */
package com.rentadex.android.prod.api;

import androidx.annotation.Nullable;

public interface DeviceProfiler {
    void initialize();

    @Nullable
    String profileId();
}
