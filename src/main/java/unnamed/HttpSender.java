package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class HttpSender {
    public final ConnectionFactory writer;

    /**
     * Bundles a connection with its streams. The base close only disconnects, and subclasses close
     * their own stream.
     */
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
            this.connection.disconnect();
        }
    }

    /**
     * Keeps the code, reason and body apart. The message reads like "HTTP 404: Not Found.
     * Response: <body>".
     */
    public static final class HttpStatusException extends IOException {
        final String body;
        final int statusCode;
        final String statusMessage;

        public HttpStatusException(int i9, String str, String str2) {
            super("HTTP " + i9 + ": " + str + ". Response: " + str2);
            this.statusCode = i9;
            this.statusMessage = str;
            this.body = str2;
        }
    }

    /**
     * The field named writer holds the connection factory.
     */
    public HttpSender(ConnectionFactory connectionFactory) {
        this.writer = connectionFactory;
    }
}
