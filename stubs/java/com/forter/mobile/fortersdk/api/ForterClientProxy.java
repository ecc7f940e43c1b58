// Stand-in for com.forter.mobile.fortersdk.api.ForterClientProxy (Forter SDK, private, not served):
// the SDK internals report their errors through it; they go to ForterClient, which drops them.
package com.forter.mobile.fortersdk.api;

public final class ForterClientProxy {
    private static final ForterClientProxy INSTANCE = new ForterClientProxy();

    private ForterClientProxy() {
    }

    public static ForterClientProxy getInstance() {
        return INSTANCE;
    }

    public void sendError(String message, String detail) {
        ForterClient.getInstance().sendError(message + ": " + detail);
    }
}
