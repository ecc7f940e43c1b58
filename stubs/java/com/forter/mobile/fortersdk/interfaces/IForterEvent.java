// Stand-in for com.forter.mobile.fortersdk.interfaces.IForterEvent (Forter SDK, private, not
// served): the event shape the SDK internals in unnamed/ implement.
package com.forter.mobile.fortersdk.interfaces;

import org.json.JSONObject;

public interface IForterEvent {
    JSONObject getEventDataJSON();

    String getEventType();

    long getTimestamp();

    JSONObject toJSON();
}
