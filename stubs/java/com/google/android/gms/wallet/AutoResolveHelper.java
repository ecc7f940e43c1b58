// Stand-in for com.google.android.gms.wallet.AutoResolveHelper (play-services-wallet, not served):
// the activity result code of a failed Google Pay request.
package com.google.android.gms.wallet;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }
}
