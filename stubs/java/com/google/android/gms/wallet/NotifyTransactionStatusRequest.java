// Stand-in for com.google.android.gms.wallet.NotifyTransactionStatusRequest (play-services-wallet,
// not served): the app builds one from a transaction id and its Status code (newBuilder).
package com.google.android.gms.wallet;

public final class NotifyTransactionStatusRequest {
    String googleTransactionId;
    int status;

    private NotifyTransactionStatusRequest() {
    }

    public static Builder newBuilder() {
        return new NotifyTransactionStatusRequest().new Builder();
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public int getStatus() {
        return status;
    }

    public interface Status {
        int SUCCESS = 1;
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String googleTransactionId) {
            NotifyTransactionStatusRequest.this.googleTransactionId = googleTransactionId;
            return this;
        }

        public Builder setStatus(int status) {
            NotifyTransactionStatusRequest.this.status = status;
            return this;
        }

        public NotifyTransactionStatusRequest build() {
            return NotifyTransactionStatusRequest.this;
        }
    }
}
