/*
 * A network request that also carries a string body, which executeRequest writes as UTF-8 to the
 * connection when the body is not null.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;

public final class BodyRequest extends NetworkRequest {
    public String body;

    public BodyRequest(int method, String uri, INetworkResponseListener responseListener) {
        super(method, uri, responseListener);
    }
}
