// Stand-in for com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent (Forter SDK, private,
// not served): an event that the SDK's event cache can compare by its cacheable JSON.
package com.forter.mobile.fortersdk.interfaces;

import org.json.JSONObject;

public interface IForterCacheableEvent extends IForterEvent {
    JSONObject toCacheableJSON();
}
