// Stand-in for com.google.android.gms.wallet.NotifyTransactionStatusRequest (play-services-wallet,
// not served): the app names the type and its Status.SUCCESS code.
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    private NotifyTransactionStatusRequest() {
    }

    public interface Status {
        int SUCCESS = 1;
    }
}
