package unnamed;

import android.graphics.Path;

public abstract class DebugLog {
    /**
     * Global switch checked by logDebug. It starts false until set.
     */
    public static boolean enabled;

    /**
     * Debug log helper. When enabled it only builds the log tag; nothing is written.
     *
     * @param message message to log
     */
    public static void logDebug(String message) {
        if (enabled) {
            if (message.length() > 19) {
                message.substring(0, 19);
            } else {
                "Ftr-".concat(message);
            }
        }
    }

    public abstract int processBuffer(int bufferSize, int blockSize, byte[] additionalEntropyBuffer);

    public abstract Path getPath(float diameterLowerBound, float seedThreshold, float heightSegment, float resetness);

    public abstract void recordSuppressed(Throwable originalExceptionToThrow, Throwable secondaryException);
}
