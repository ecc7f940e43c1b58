// Stand-in for com.threatmetrix.TrustDefender.ProfilingResult (ThreatMetrix SDK, private, not
// served): the status and session id of a finished profile request.
package com.threatmetrix.TrustDefender;

public final class ProfilingResult {
    private final THMStatusCode status;
    private final String sessionID;

    ProfilingResult(THMStatusCode status, String sessionID) {
        this.status = status;
        this.sessionID = sessionID;
    }

    public THMStatusCode getStatus() {
        return status;
    }

    public String getSessionID() {
        return sessionID;
    }
}
