/*
 * Runs network requests and retries them after failures on a scheduled thread pool. executeRequest
 * opens a connection for the request's method, writes a BodyRequest's body, reads the reply into a
 * NetworkResponse and hands it to the request's listener. Any IOException goes to retryOrFail,
 * which either reschedules the same request one second later or reports a final failure response.
 * pendingCount is decremented when a request ends, by response or by final failure, and retries
 * leave it alone. The configuration field is shared with RequestTimeout, which refreshes it on
 * every attempt; retryOrFail reads the retry limit from it.
 */
package unnamed;

import android.text.TextUtils;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;
import unnamed.HttpSender.ExchangeStream;
import unnamed.HttpSender.HttpStatusException;

public final class NetworkClient {
    public final ScheduledExecutorService executor;
    /**
     * Set at construction and overwritten by RequestTimeout.applyTimeout. When it is null,
     * retryOrFail gives up without retrying.
     */
    public ForterSDKConfiguration configuration = null;
    public final HttpSender transport;
    public final AtomicInteger pendingCount;

    public NetworkClient() {
        this.transport = new HttpSender(new ConnectionFactory());
        this.pendingCount = new AtomicInteger(0);

        ForterSDKConfiguration config = ForterClient.getInstance().getCurrentConfiguration();
        this.configuration = config;

        int threadPoolSize = 1;
        // A missing configuration or a non-positive size leaves the pool at one thread.
        if (config != null && config.getNetworkExecutorThreadPoolSize() > 0) {
            threadPoolSize = config.getNetworkExecutorThreadPoolSize();
        }

        this.executor = Executors.newScheduledThreadPool(threadPoolSize);
    }

    /**
     * Null is ignored and an IOException from close is swallowed, so this can run in finally
     * blocks without masking the original outcome.
     */
    public static void closeQuietly(ExchangeStream stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * The first attempt runs on the caller's thread and each retry on an executor thread. Only
     * IOException leads to retryOrFail. Any other exception propagates after the finally block
     * closes the stream.
     */
    public static void executeRequest(NetworkClient client, NetworkRequest request) {
        ExchangeStream exchangeStream = null;

        try {
            if (request == null) {
                return;
            }

            String url = request.url;
            HashMap<String, String> headers = request.headers;
            // Built for each attempt; it reads the request's retry count to size the connect
            // timeout.
            RequestTimeout requestTimeout = new RequestTimeout(client, request);

            HttpSender httpSender = client.transport;
            HttpURLConnection httpURLConnection = null;

            switch (request.method) {
                case NetworkRequest.RequestMethod.POST /* 2 */:
                    HttpURLConnection connection = httpSender.connectionFactory.openConnection(url);
                    ConnectionFactory.applyHeaders(connection, headers);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    ForterSDKConfiguration configuration = ForterClient.getInstance().getCurrentConfiguration();
                    if (configuration != null && configuration.isGZIPEnabled()) {
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        // A zero chunk length selects the default chunk size, so compressed output
                        // can stream without a length known in advance.
                        connection.setChunkedStreamingMode(0);
                    }
                    // Applied before getOutputStream, which connects, so the new connect timeout
                    // takes effect.
                    requestTimeout.applyTimeout(connection);
                    // Checking the header rather than the config flag also compresses when the
                    // request's own headers asked for gzip.
                    OutputStream outputStream = TextUtils.equals("gzip", connection.getRequestProperty("Content-Encoding")) ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream();
                    exchangeStream = new OutputExchangeStream(connection, null, outputStream);
                    break;
                default:
                    // Any method other than POST goes out as HttpURLConnection's default GET, with
                    // no output stream.
                    httpURLConnection = httpSender.connectionFactory.openConnection(url);
                    ConnectionFactory.applyHeaders(httpURLConnection, headers);
                    requestTimeout.applyTimeout(httpURLConnection);
                    InputStream inputStream = null;
                    try {
                        // Reading the input stream sends the request. On an error status it
                        // throws, and the error stream then holds the body.
                        inputStream = httpURLConnection.getInputStream();
                    } catch (IOException e) {
                        inputStream = httpURLConnection.getErrorStream();
                    }
                    exchangeStream = new InputExchangeStream(httpURLConnection, inputStream, null);
                    break;
            }

            if (request instanceof BodyRequest) {
                String body = ((BodyRequest) request).body;
                if (body != null) {
                    BufferedWriter bufferedWriter = null;
                    try {
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(exchangeStream.output, Charset.forName("UTF-8")));
                        bufferedWriter.write(body);
                        "BODY: ".concat(body);
                        // Closing the writer flushes it and closes the output, which for gzip also
                        // writes the trailer. This has to happen before the response is read.
                        if (bufferedWriter != null) {
                            try {
                                bufferedWriter.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } catch (Throwable t) {
                        if (bufferedWriter != null) {
                            try {
                                bufferedWriter.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Rethrowing passes an IOException on to retryOrFail once the writer is
                        // closed.
                        throw t;
                    }
                }
            }
            // For POST the response is first read here, after the body has been sent.
            NetworkResponse networkResponse = new NetworkResponse(exchangeStream);
            INetworkResponseListener listener = request.listener;
            if (listener != null) {
                listener.onResponse(request, networkResponse);
            }
            // Reached only after a response has been delivered, so a request that is retried is
            // counted down only once.
            client.pendingCount.decrementAndGet();
            Objects.toString(client.pendingCount);
        } catch (IOException e) {
            // The same request object, with its retry count and last timeout, is reused rather
            // than rebuilt.
            client.retryOrFail(request, e);
        } finally {
            closeQuietly(exchangeStream);
        }
    }

    /**
     * The count is compared before it is incremented. With a maximum of 3, counts 0 to 2 are
     * rescheduled, giving 3 retries and 4 attempts in total.
     */
    public final void retryOrFail(NetworkRequest request, IOException error) {
        try {
            // A null configuration goes straight to the failure branch without touching the count.
            if (this.configuration != null && request.retryCount.getAndIncrement() < this.configuration.getNetworkMaxRetries()) {
                // The retry reuses the request, so RequestTimeout sees the incremented count and
                // widens the connect timeout. The one-second delay itself does not grow.
                this.executor.schedule(new Runnable() {
                    @Override
                    public final void run() {
                        NetworkClient.executeRequest(NetworkClient.this, request);
                    }
                }, 1000L, TimeUnit.MILLISECONDS);
            } else {
                INetworkResponseListener listener = request.listener;
                if (listener != null) {
                    // An HttpStatusException carries the server's status and body; any other
                    // IOException becomes a synthetic 999 response.
                    listener.onResponse(request, error instanceof HttpStatusException ? new NetworkResponse(((HttpStatusException) error).statusCode, ((HttpStatusException) error).body) : new NetworkResponse(999, "IOException -> can not parse result"));
                }
                this.pendingCount.decrementAndGet();
            }
        } catch (Exception e) {
            // If scheduling or the listener throws, the request is still counted as finished.
            this.pendingCount.decrementAndGet();
        }
    }
}
