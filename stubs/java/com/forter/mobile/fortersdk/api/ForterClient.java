// Stand-in for com.forter.mobile.fortersdk.api.ForterClient, the Forter SDK's client (a private SDK
// that no registry serves). The SDK is never configured here, so it has no configuration and no
// valid state; errors, locations and events handed to it are dropped, and nothing goes on a network.
package com.forter.mobile.fortersdk.api;

import android.location.Location;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

public final class ForterClient {
    private static final ForterClient INSTANCE = new ForterClient();

    private ForterSDKConfiguration configuration;

    private ForterClient() {
    }

    public static ForterClient getInstance() {
        return INSTANCE;
    }

    /** Null until the SDK is configured. */
    public synchronized ForterSDKConfiguration getCurrentConfiguration() {
        return configuration;
    }

    public synchronized boolean hasValidState() {
        return configuration != null;
    }

    /** Events waiting for a network: none, no event is sent. */
    public int getNetworkQueueSize() {
        return 0;
    }

    public void onLocationChanged(Location location) {
    }

    public void sendError(String message) {
    }

    public void sendEventToNetwork(IForterEvent event) {
    }
}
