/*
 * A network request with no body, sent through the same NetworkClient path as any other
 * NetworkRequest.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;

public final class EventRequest extends NetworkRequest {
    public EventRequest(int method, String uri, INetworkResponseListener responseListener) {
        super(method, uri, responseListener);
    }
}
