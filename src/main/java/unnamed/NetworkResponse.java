/*
 * Captures an HTTP status code and a response body string, either read from a live exchange or
 * supplied directly. Read failures do not throw. They produce status -1 with a message as the
 * body, which ConfigFetcher treats as a failed attempt.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import unnamed.HttpSender.ExchangeStream;

public final class NetworkResponse {
    public final int statusCode;
    public final String body;

    public NetworkResponse(ExchangeStream exchangeStream) {
        BufferedReader bufferedReader = null;
        // Only a stream opened here is closed here; the exchange's own input stays open
        InputStream inputStream = null;
        int code;
        String text;

        try {
            // An IOException here or while reading jumps to the catch, which replaces both the
            // code and the body.
            code = exchangeStream.connection.getResponseCode();

            InputStream source;
            if (exchangeStream.input != null) {
                source = exchangeStream.input;
            } else {
                try {
                    inputStream = exchangeStream.connection.getInputStream();
                } catch (IOException e) {
                    inputStream = exchangeStream.connection.getErrorStream();
                }
                // When neither stream is available, an empty stream yields an empty body rather
                // than null.
                source = inputStream != null ? inputStream : new ByteArrayInputStream(new byte[0]);
            }

            bufferedReader = new BufferedReader(new InputStreamReader(source, Charset.forName("UTF-8")));

            StringBuilder sb = new StringBuilder();
            while (true) {
                // readLine drops line breaks, so a body of "a\nb" is stored as "ab".
                String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    text = sb.toString();
                    break;
                }
            }
        } catch (IOException e) {
            code = -1;
            text = "Could not read response body for rejected message: " + e.toString();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }

        }
        this.statusCode = code;
        this.body = text;
    }

    /**
     * Used for responses built without a connection, such as the failure responses in retryOrFail.
     */
    public NetworkResponse(int code, String body) {
        this.statusCode = code;
        this.body = body;
    }
}
