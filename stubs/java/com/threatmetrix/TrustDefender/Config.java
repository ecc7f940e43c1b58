// Stand-in for com.threatmetrix.TrustDefender.Config (ThreatMetrix SDK, private, not served): the
// settings TrustDefender.init checks.
package com.threatmetrix.TrustDefender;

import android.content.Context;

public final class Config {
    private String orgId;
    private String fpServer;
    private Context context;
    private int timeoutSeconds;
    private boolean registerForLocationServices;

    public Config setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public Config setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }

    public Config setTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public Config setRegisterForLocationServices(boolean register) {
        this.registerForLocationServices = register;
        return this;
    }

    String getOrgId() {
        return orgId;
    }

    Context getContext() {
        return context;
    }
}
