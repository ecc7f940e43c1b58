// Stand-in for com.forter.mobile.fortersdk.models.ForterSDKConfiguration (Forter SDK, private, not
// served): the SDK's settings, kept as strings by unnamed.SettingsStore under unnamed.ConfigKey.
// A setting that was never set reads as -1 (numbers) or false (switches), as SettingsStore answers.
package com.forter.mobile.fortersdk.models;

import unnamed.ConfigKey;
import unnamed.SettingsStore;

public final class ForterSDKConfiguration {
    private final SettingsStore settings = new SettingsStore();

    public ForterSDKConfiguration(ForterSDKConfiguration other) {
        settings.values.putAll(other.settings.values);
    }

    public void setConfigurationValue(ConfigKey key, String value) {
        settings.values.put(key, value);
    }

    public int getBufferMaxEvents() {
        return settings.getInt(ConfigKey.BUFFER_MAX_EVENTS);
    }

    public int getEventCacheForSeconds() {
        return settings.getInt(ConfigKey.EVENT_CACHE_FOR_SECONDS);
    }

    public int getEventMaxAgeSeconds() {
        return settings.getInt(ConfigKey.EVENT_MAX_AGE_SECONDS);
    }

    public int getMaxEventSize() {
        return settings.getInt(ConfigKey.MAX_EVENT_SIZE);
    }

    public int getNetworkInitialSocketTimeout() {
        return settings.getInt(ConfigKey.NETWORK_INITIAL_SOCKET_TIMEOUT);
    }

    public int getNetworkMaxRetries() {
        return settings.getInt(ConfigKey.NETWORK_MAX_RETRIES);
    }

    public float getNetworkTimeoutBackoffMultiplier() {
        String value = settings.values.get(ConfigKey.NETWORK_TIMEOUT_BACKOFF_MULTIPLIER);
        return value != null ? Float.parseFloat(value) : -1f;
    }

    public int getNetworkExecutorThreadPoolSize() {
        return settings.getInt(ConfigKey.NETWORK_EXECUTOR_THREAD_POOL_SIZE);
    }

    public boolean isGZIPEnabled() {
        return settings.getBoolean(ConfigKey.GZIP_ENABLED);
    }

    public boolean shouldCacheEvents() {
        return settings.getBoolean(ConfigKey.CACHE_EVENTS);
    }

    public boolean shouldReduceBackgroundNetworking() {
        return settings.getBoolean(ConfigKey.REDUCE_BACKGROUND_NETWORKING);
    }

    public boolean isInternetAvailable() {
        return settings.getBoolean(ConfigKey.INTERNET_AVAILABLE);
    }
}
