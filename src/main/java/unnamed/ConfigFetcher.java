/*
 * Downloads a feature configuration over HTTP, decompresses it and builds a FeatureConfig. After
 * any failure it retries by recursion with one fewer attempt. A non-positive count ends the chain
 * with a default FeatureConfig, so retries 3 makes at most three requests before falling back.
 * Each attempt builds a fresh URL with the current minute, the remaining count and a random seed.
 * Its exchange stream is closed in finally, after any nested retry has returned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.UUID;
import unnamed.HttpSender.ExchangeStream;

public final class ConfigFetcher {
    /**
     * The pattern "#" prints whole numbers without grouping separators, so a minute count such as
     * 28000000 stays one run of digits.
     */
    public static final DecimalFormat timeFormat = new DecimalFormat("#");

    public static FeatureConfig fetchConfig(String sid, String uid, HttpSender httpSender, int retries) {
        if (retries <= 0) {
            return new FeatureConfig();
        }

        ExchangeStream exchangeStream = null;

        try {
            // Minute resolution means requests within the same minute share this parameter.
            long timestampMinutes = System.currentTimeMillis() / 60000L;
            String timestamp = timeFormat.format(timestampMinutes);
            // The random seed makes each URL distinct even within one minute.
            String seed = UUID.randomUUID().toString();

            String urlString = "https://#SID#.cdn4.forter.com/mob/v3/#SID#/prop.json?t=#TS#&s=#BS#&u=#UID#&r=#RT#&seed=#SEED#&bn=#BNUMBER#"
                    .replace("#SID#", sid)
                    .replace("#UID#", uid)
                    .replace("#TS#", timestamp)
                    .replace("#RT#", String.valueOf(retries))
                    .replace("#BS#", "a17a0fb090b4f752fcf0a0640993b6e7")
                    .replace("#BNUMBER#", "74")
                    .replace("#BNAME#", "2.4.11")
                    .replace("#SEED#", seed);

            "Fetching conf from URL: ".concat(String.valueOf(urlString));

            HttpURLConnection connection = httpSender.connectionFactory.openConnection(urlString);

            InputStream inputStream;

            try {
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                inputStream = connection.getErrorStream();
            }

            exchangeStream = new InputExchangeStream(connection, inputStream, null);

            NetworkResponse networkResponse = new NetworkResponse(exchangeStream);

            int statusCode = networkResponse.statusCode;

            // Redirects, client or server errors, and the -1 that NetworkResponse reports on a
            // read failure all count as a failed attempt.
            if (statusCode >= 300 || statusCode == -1) {
                return fetchConfig(sid, uid, httpSender, retries - 1);
            }

            String body = networkResponse.body;

            try {
                String decompressedBody = CustomLzwCodec.decompress(body);
                // A null or empty result falls through to the retry at the end instead of building
                // a config.
                if (decompressedBody != null && decompressedBody.length() > 0) {
                    return new FeatureConfig(decompressedBody);
                }
            } catch (Throwable t) {
                return fetchConfig(sid, uid, httpSender, retries - 1);
            }

            return fetchConfig(sid, uid, httpSender, retries - 1);
        } catch (Throwable t) {
            // Release the failed exchange before retrying
            NetworkClient.closeQuietly(exchangeStream);
            // Nulling the variable keeps the finally block from closing the same stream a second
            // time.
            exchangeStream = null;
            return fetchConfig(sid, uid, httpSender, retries - 1);
        } finally {
            NetworkClient.closeQuietly(exchangeStream);
        }
    }
}
