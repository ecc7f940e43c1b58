package unnamed;

/**
 * The SDK settings that the remote config's globalConfiguration.keysOverride may set, by name.
 */
public enum ConfigKey {
    BUFFER_MAX_EVENTS,
    CACHE_EVENTS,
    EVENT_CACHE_FOR_SECONDS,
    EVENT_MAX_AGE_SECONDS,
    GZIP_ENABLED,
    INTERNET_AVAILABLE,
    MAX_EVENT_SIZE,
    NETWORK_EXECUTOR_THREAD_POOL_SIZE,
    NETWORK_INITIAL_SOCKET_TIMEOUT,
    NETWORK_MAX_RETRIES,
    REDUCE_BACKGROUND_NETWORKING
}
