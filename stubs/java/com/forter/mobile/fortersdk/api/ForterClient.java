// Stand-in for com.forter.mobile.fortersdk.api.ForterClient, the Forter SDK's client (a private SDK
// that no registry serves). The SDK is never configured here, so it has no configuration and no
// valid state; errors, locations and events handed to it are kept, and nothing goes on a network.
package com.forter.mobile.fortersdk.api;

import android.location.Location;

import com.forter.mobile.fortersdk.interfaces.IForterEvent;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class ForterClient {
    private static final ForterClient INSTANCE = new ForterClient();

    private ForterSDKConfiguration configuration;
    private Location lastLocation;
    private final List<String> errors = new ArrayList<>();
    private final List<IForterEvent> heldEvents = new ArrayList<>();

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

    /** Events waiting for a network: none, events are held here instead of sent. */
    public int getNetworkQueueSize() {
        return 0;
    }

    public synchronized void onLocationChanged(Location location) {
        lastLocation = location;
    }

    public synchronized void sendError(String message) {
        errors.add(message);
    }

    public synchronized void sendEventToNetwork(IForterEvent event) {
        heldEvents.add(event);
    }

    public synchronized List<String> getErrors() {
        return new ArrayList<>(errors);
    }
}
