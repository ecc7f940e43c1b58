/*
 * A response listener that reads the request URL and status code but takes no action with them.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;

public final class NoOpResponseListener implements INetworkResponseListener {
    @Override
    public final void onResponse(NetworkRequest request, NetworkResponse response) {
        String url = request.url;
        int responseCode = response.statusCode;
    }
}
