// Stand-in for com.google.android.gms.wallet.MaskedWallet (play-services-wallet, not served): a wallet that
// an activity result carries, read for its Google transaction id.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {
    private final String googleTransactionId;

    private MaskedWallet(String googleTransactionId) {
        this.googleTransactionId = googleTransactionId;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            return new MaskedWallet(source.readString());
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}
