package unnamed;

/**
 * A cached event's JSON and the time (ms since the epoch) after which it no longer counts.
 */
public final class CacheEntry {
    public final long expiryTime;
    public final String cacheableJSON;

    public CacheEntry(long expiryTime, String cacheableJSON) {
        this.expiryTime = expiryTime;
        this.cacheableJSON = cacheableJSON;
    }
}
