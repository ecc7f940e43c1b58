/*
 * Ends an HTTP exchange: the parent's close runs first, then the held output stream is closed when
 * there is one. An IOException from that close is dropped, so only the parent's close can throw.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Closes the output stream after disconnecting. The input stream is left open.
 */
public final class OutputExchangeStream extends HttpSender.ExchangeStream {
    @Override
    public final void close() throws IOException {
        super.close();
        OutputStream outputStream = this.output;
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException unused) {
        }
    }

    public OutputExchangeStream(HttpURLConnection httpURLConnection, InputStream inputStream, OutputStream outputStream) {
        super(httpURLConnection, inputStream, outputStream);
    }
}
