package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.util.HashMap;

import org.json.JSONObject;

public final class EventCacheFilter {

    /**
     * Holds one entry per key, so only the latest event of each key is compared. isDuplicate uses
     * it under the class lock; cacheEvent takes no lock itself.
     */
    public static final HashMap<String, CacheEntry> eventCache = new HashMap<>();

    // Function to store the event in the internal cache
    public static void cacheEvent(IForterCacheableEvent event, String eventType) {
        final ForterSDKConfiguration configuration = ForterClient.getInstance().getCurrentConfiguration();
        if (configuration == null) {
            return;
        }
        final int cacheForSeconds = configuration.getEventCacheForSeconds();
        // Example: 300 s gives an expiry 300000 ms from now. Without a configuration nothing is
        // cached, so the next identical event is not caught.
        final Long cacheExpiryTime = System.currentTimeMillis() + (cacheForSeconds * 1000);
        eventCache.put(eventType, new CacheEntry(cacheExpiryTime, event.toCacheableJSON().toString()));
    }

    /**
     * An event is a duplicate only if its key's entry is unexpired and holds the same JSON. A
     * skipped duplicate does not refresh the entry. With 300 s, copies at 100 s and 250 s are
     * skipped, and one at 301 s passes and starts a new window.
     */
    public static synchronized boolean isDuplicate(final IForterCacheableEvent event) {

        if (event == null) {
            return false;// Treat a missing event as not duplicate
        }

        try {

            String eventType = event.getEventType();

            // A null type throws here, and the event counts as not duplicate.
            switch (eventType) {
            case "app/network":
            case "app/network2":
                // network events get a cache key like "app/network{txNetworkCurrentNetworkType}"
                final JSONObject eventDataJSONObj = event.getEventDataJSON();
                // A missing field leaves the bare type as the key.
                final String txNetworkCurrentNetworkType = eventDataJSONObj.optString("currentNetworkType", "");
                eventType = eventType + txNetworkCurrentNetworkType;
                break;
            default:
                break;
            }

            // Check if the event is already in the cache and not expired
            if (EventCacheFilter.eventCache.containsKey(eventType)) {
                final CacheEntry cacheEntry = EventCacheFilter.eventCache.get(eventType);

                if (cacheEntry != null && cacheEntry.expiryTime < System.currentTimeMillis()) {
                    // Cache expired, cache the new event & return false ...
                    cacheEvent(event, eventType);
                    return false;
                }

                else if (cacheEntry != null) {

                    final String eventJson = event.toCacheableJSON().toString();
                    final String eventJsonFromCache = cacheEntry.cacheableJSON;

                    if (eventJsonFromCache != null && eventJsonFromCache.equals(eventJson)) {
                        return true; // Is a duplicate = skipping
                    }
                }

                // Different content replaces the entry and starts a new window.
                cacheEvent(event, eventType);
                event.toCacheableJSON().toString();
                return false;

            } else {
                cacheEvent(event, eventType);
                event.getEventType();
                return false; // Not a duplicate
            }
        } catch (Exception e) {
            return false;// Treat as not duplicate on any failure
        }
    }
}
