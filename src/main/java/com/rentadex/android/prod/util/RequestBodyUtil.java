package com.rentadex.android.prod.util;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies made from a stream, such as a photo opened through the content resolver.
 */
public final class RequestBodyUtil {

    private RequestBodyUtil() {
    }

    /** Reads the stream whole and closes it. */
    public static RequestBody create(MediaType mediaType, InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            return RequestBody.create(mediaType, in.readAllBytes());
        }
    }
}
