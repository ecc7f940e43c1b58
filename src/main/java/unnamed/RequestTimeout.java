/*
 * Computes a per-attempt connect timeout for a request and applies it to a connection, refreshing
 * the client's shared configuration on each call.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;

import java.net.HttpURLConnection;

public final class RequestTimeout {
    public final NetworkClient client;
    public final NetworkRequest request;

    public RequestTimeout(NetworkClient client, NetworkRequest request) {
        this.client = client;
        this.request = request;
    }

    // Starts at the initial socket timeout and grows it by the backoff multiplier on each retry
    public final void applyTimeout(HttpURLConnection connection) {
        // Assigning here also updates NetworkClient.configuration, which retryOrFail reads for the
        // retry limit.
        float backoffMultiplier = (client.configuration = ForterClient.getInstance().getCurrentConfiguration())
                .getNetworkTimeoutBackoffMultiplier();
        int initialSocketTimeout = client.configuration.getNetworkInitialSocketTimeout();
        int attempts = request.retryCount.get();
        float timeout = request.timeout;
        // Attempt 0 restarts from the initial value and ignores any stored timeout.
        if (attempts == 0) {
            timeout = initialSocketTimeout;
        } else if (attempts > 0) {
            // Each retry adds the multiplier times the previous value. With 10000 ms and a
            // multiplier of 0.5, attempt 0 sets 10000, the first retry 15000 and the second 22500.
            timeout += backoffMultiplier * timeout;
        }
        request.timeout = timeout;
        // Only the connect timeout changes; the 20-second read timeout from ConnectionFactory
        // stays.
        connection.setConnectTimeout(Math.round(timeout));
        client.configuration.getNetworkMaxRetries();
    }
}
