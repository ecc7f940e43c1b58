// Stand-in for com.threatmetrix.TrustDefender.ProfilingOptions (ThreatMetrix SDK, private, not
// served): options of one profile request.
package com.threatmetrix.TrustDefender;

import android.location.Location;

public final class ProfilingOptions {
    private EndNotifier endNotifier;
    private Location location;

    public ProfilingOptions setEndNotifier(EndNotifier endNotifier) {
        this.endNotifier = endNotifier;
        return this;
    }

    public ProfilingOptions setLocation(Location location) {
        this.location = location;
        return this;
    }

    EndNotifier getEndNotifier() {
        return endNotifier;
    }
}
