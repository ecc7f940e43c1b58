/*
 * Exchange stream whose request outcome is checked when it is closed. close() reads the status
 * code. For 300 or above it collects the response body and throws HttpStatusException with the
 * code, message and body; otherwise it returns quietly. Whatever the outcome, the finally block
 * disconnects the connection and then closes the output stream.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public final class ErrorExchangeStream extends HttpSender.ExchangeStream {
    // On a non-success status, reads the response body and reports it as an HttpStatusException.
    @Override
    public final void close() throws IOException {
        // Captured before the try so the finally block can close it on whichever path is taken.
        OutputStream outputStream = this.output;
        HttpURLConnection httpURLConnection = this.connection;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            // Redirect statuses count as rejections here, just like 4xx and 5xx.
            if (responseCode >= 300) {
                InputStream inputStream = null;
                String body;
                try {
                    try {
                        // HttpURLConnection throws from getInputStream on error statuses, so the
                        // error stream is used as the fallback.
                        inputStream = httpURLConnection.getInputStream();
                    } catch (IOException e) {
                        inputStream = httpURLConnection.getErrorStream();
                    }
                    if (inputStream == null) {
                        throw new IOException("No response body");
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                            Charset.forName("UTF-8")));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // Lines are joined without separators, so a body of "a\nb" becomes "ab".
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    body = builder.toString();
                } catch (IOException e) {
                    // A read failure becomes the body text itself, so the status exception is
                    // still thrown.
                    body = "Could not read response body for rejected message: " + e.toString();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // This is thrown after the read try block, so the IOException handler above cannot
                // catch this IOException subtype.
                throw new HttpSender.HttpStatusException(responseCode, httpURLConnection.getResponseMessage(), body);
            }
        } finally {
            // Runs even while the status exception is propagating, so the connection is released
            // either way.
            super.close();
            if (outputStream != null) {
                try {
                    // Close errors are ignored so they cannot replace a pending status exception.
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public ErrorExchangeStream(HttpURLConnection httpURLConnection, InputStream inputStream, OutputStream outputStream) {
        super(httpURLConnection, inputStream, outputStream);
    }
}
