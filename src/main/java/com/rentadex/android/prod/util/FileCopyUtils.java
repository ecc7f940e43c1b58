/*
 * Thin Okio wrappers that write a byte array to a file or read a whole file or input stream into
 * memory. The two file methods close their stream in finally blocks; the stream method closes its
 * source only when reading succeeds.
 */
package com.rentadex.android.prod.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public abstract class FileCopyUtils {
    public static void copy(final byte[] in, final File out) throws IOException {
        // Okio.sink opens the file for writing and replaces any existing contents.
        final BufferedSink sink = Okio.buffer(Okio.sink(out));
        try {
            sink.write(in);
            sink.flush();
        } finally {
            sink.close();
        }
    }

    public static byte[] copyToByteArray(final File in) throws IOException {
        final BufferedSource source = Okio.buffer(Okio.source(in));
        final byte[] bytes;
        try {
            bytes = source.readByteArray();
        } finally {
            source.close();
        }
        return bytes;
    }

    public static byte[] copyToByteArray(final InputStream in) throws IOException {
        final BufferedSource source = Okio.buffer(Okio.source(in));
        // Reads to the end of the stream, so the whole input is held in memory at once.
        final byte[] bytes = source.readByteArray();
        source.close();
        return bytes;
    }
}
