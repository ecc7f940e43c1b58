// Stand-in for com.threatmetrix.TrustDefender.EndNotifier (ThreatMetrix SDK, private, not served):
// told when a profile request has finished.
package com.threatmetrix.TrustDefender;

public interface EndNotifier {
    void complete(ProfilingResult result);
}
