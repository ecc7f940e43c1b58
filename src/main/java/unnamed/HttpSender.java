/*
 * Holds the connection factory used for HTTP sends and defines the parts a send is built from.
 * These are an abstract closeable bundle of a connection and its streams, and an IOException
 * subtype for rejected responses. Subclasses of ExchangeStream decide which stream to close and
 * whether to check the status on close; the base close only disconnects.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class HttpSender {
    public final ConnectionFactory connectionFactory;

    public static abstract class ExchangeStream implements Closeable {
        public final HttpURLConnection connection;
        public final InputStream input;
        public final OutputStream output;

        public ExchangeStream(HttpURLConnection httpURLConnection, InputStream inputStream, OutputStream outputStream) {
            this.connection = httpURLConnection;
            this.input = inputStream;
            this.output = outputStream;
        }

        @Override
        public void close() throws IOException {
            // Closes neither stream; the subclasses close theirs around this call.
            this.connection.disconnect();
        }
    }

    public static final class HttpStatusException extends IOException {
        final String body;
        final int statusCode;
        final String statusMessage;

        public HttpStatusException(int statusCode, String statusMessage, String body) {
            // Example: status 404, message "Not Found" and body "x" give "HTTP 404: Not Found.
            // Response: x".
            super("HTTP " + statusCode + ": " + statusMessage + ". Response: " + body);
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.body = body;
        }
    }

    public HttpSender(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }
}
