// Stand-in for com.forter.mobile.fortersdk.interfaces.INetworkResponseListener (Forter SDK,
// private, not served): receives the response to a request of the SDK's network client (unnamed/).
package com.forter.mobile.fortersdk.interfaces;

import unnamed.NetworkRequest;
import unnamed.NetworkResponse;

public interface INetworkResponseListener {
    void onResponse(NetworkRequest request, NetworkResponse response);
}
