/*
 * Opens HttpURLConnections preset with a connect timeout, a 20-second read timeout, a JSON content
 * type and input enabled, and copies header maps onto connections. The connect timeout comes from
 * the current SDK configuration when the factory is built. If there is no configuration, it is
 * 15000 ms.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConnectionFactory {
    /**
     * Connect timeout in milliseconds, fixed at construction; RequestTimeout later overrides it
     * per connection.
     */
    public int timeout;

    public final HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn= (HttpURLConnection) new URL(url).openConnection();

        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(20*1000);

        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setDoInput(true);

        return conn;
    }

    public ConnectionFactory() {
        this.timeout = 15000;

        ForterClient client = ForterClient.getInstance();
        ForterSDKConfiguration configuration = client.getCurrentConfiguration();

        if (configuration != null) {
            timeout = configuration.getNetworkInitialSocketTimeout();
        }
    }

    public static void applyHeaders(HttpURLConnection conn, HashMap<String, String> headers) {
        try {
            // A null map leaves the connection unchanged. Any exception ends the loop silently, so
            // headers after a failing one are not applied.
            if (headers == null) return;

            Set<Map.Entry<String, String>> entries = headers.entrySet();

            for (Map.Entry<String, String> header : entries) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        } catch (Exception e) {
        }
    }
}
