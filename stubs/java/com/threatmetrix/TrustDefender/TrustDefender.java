// Stand-in for com.threatmetrix.TrustDefender.TrustDefender, the ThreatMetrix device-profiling SDK
// (private, not served). A plain device-service stand-in: it checks its Config, and each profile
// request completes on a background thread with a session id made on this device; no host is called.
package com.threatmetrix.TrustDefender;

import java.util.UUID;

public final class TrustDefender {
    private static final TrustDefender INSTANCE = new TrustDefender();

    private Config config;

    private TrustDefender() {
    }

    public static TrustDefender getInstance() {
        return INSTANCE;
    }

    public synchronized THMStatusCode init(Config config) {
        if (this.config != null) {
            return THMStatusCode.THM_Already_Initialised;
        }
        if (config.getContext() == null) {
            return THMStatusCode.THM_Invalid_Context;
        }
        if (config.getOrgId() == null || config.getOrgId().isEmpty()) {
            return THMStatusCode.THM_InvalidOrgID;
        }
        this.config = config;
        return THMStatusCode.THM_OK;
    }

    public THMStatusCode doProfileRequest(final ProfilingOptions options) {
        synchronized (this) {
            if (config == null) {
                return THMStatusCode.THM_NotYet;
            }
        }
        final EndNotifier endNotifier = options.getEndNotifier();
        if (endNotifier != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    endNotifier.complete(new ProfilingResult(THMStatusCode.THM_OK, UUID.randomUUID().toString().replace("-", "")));
                }
            }, "TrustDefender profile");
            thread.setDaemon(true);
            thread.start();
        }
        return THMStatusCode.THM_OK;
    }
}
