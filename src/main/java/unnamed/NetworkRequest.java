/*
 * Holds one request's target, method, listener and optional headers, plus retry state that carries
 * over between attempts.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkRequest {
    public final String url;
    public final int method;
    /**
     * Atomic because retries run on executor threads; retryOrFail increments it and RequestTimeout
     * reads it.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Last connect timeout in milliseconds, kept so each retry can grow the previous value.
     */
    public float timeout = 0.0f;
    public HashMap headers = null;
    public final INetworkResponseListener listener;

    public NetworkRequest(int method, String url, INetworkResponseListener responseListener) {
        this.method = method;
        this.url = url;
        this.listener = responseListener;
    }

    /**
     * executeRequest handles any value other than POST the same way.
     */
    public static final class RequestMethod {
        public static final int DEPRECATED_GET = 1;
        public static final int POST = 2;
    }
}
