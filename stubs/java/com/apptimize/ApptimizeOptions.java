// Stand-in for com.apptimize.ApptimizeOptions (Apptimize SDK, private, not served).
package com.apptimize;

public final class ApptimizeOptions {
    private long updateMetadataTimeout;

    public void setUpdateMetadataTimeout(long timeoutMillis) {
        this.updateMetadataTimeout = timeoutMillis;
    }
}
