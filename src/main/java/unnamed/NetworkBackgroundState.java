/*
 * INSTANCE records whether the app is in the background and when that flag last changed.
 * Networking should be reduced only when the client is valid, its configuration asks for it, and
 * the grace period is over.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;

public final class NetworkBackgroundState {

    public static final NetworkBackgroundState INSTANCE;

    public long lastUpdateTime;
    public boolean inBackground;

    static {
        final NetworkBackgroundState networkBGState = new NetworkBackgroundState();
        networkBGState.inBackground = false;
        networkBGState.lastUpdateTime = -1;
        INSTANCE = networkBGState;
    }

    public final synchronized void setInBackground(boolean val) {
        this.inBackground = val;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public final synchronized boolean shouldReduceNetworking() {

        if (!ForterClient.getInstance().hasValidState()) {
            return false;
        }
        return ForterClient.getInstance().getCurrentConfiguration().shouldReduceBackgroundNetworking() &&
                !this.isWithinGracePeriod();
    }

    public final synchronized boolean isWithinGracePeriod() {
        // True while the flag is set, or for 10000 ms after any change; at the initial state, with
        // the flag unset and time -1, it is false.
        return this.inBackground || ((this.lastUpdateTime + 10000L) >= System.currentTimeMillis());
    }
}
