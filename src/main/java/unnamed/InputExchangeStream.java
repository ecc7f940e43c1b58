/*
 * Exchange stream for reading a response. Its close() disconnects first, then closes the input
 * stream if one was given, ignoring any failure. It does not close the output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class InputExchangeStream extends HttpSender.ExchangeStream {
    @Override
    public final void close() throws IOException {
        super.close();
        InputStream inputStream = this.input;
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException unused) {
        }
    }

    public InputExchangeStream(HttpURLConnection httpURLConnection, InputStream inputStream, OutputStream outputStream) {
        super(httpURLConnection, inputStream, outputStream);
    }
}
