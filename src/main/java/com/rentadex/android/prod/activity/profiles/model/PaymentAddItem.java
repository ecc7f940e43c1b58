/*
 * Parcelable payment-list entry of kind 2 that wraps one PaymentMethod enum constant, or null; it
 * parcels the constant as its ordinal and compares by identity of that constant.
 */
package com.rentadex.android.prod.activity.profiles.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentadex.android.prod.model.PaymentMethod;

public final class PaymentAddItem implements PaymentListItem, Parcelable {
    public static final Parcelable.Creator<PaymentAddItem> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public PaymentAddItem createFromParcel(Parcel parcel) {
            return new PaymentAddItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PaymentAddItem[] newArray(int i) {
            return new PaymentAddItem[i];
        }
    };
    public final PaymentMethod paymentMethod;

    public PaymentAddItem(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Enum constants are singletons, so == gives the same answer as equals and is null-safe:
        // two items both holding null are equal.
        return obj != null && PaymentAddItem.class == obj.getClass() && this.paymentMethod == ((PaymentAddItem) obj).paymentMethod;
    }

    @Override // com.rentadex.android.prod.activity.profiles.model.PaymentListItem
    public int getType() {
        return 2;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PaymentMethod paymentMethod = this.paymentMethod;
        return paymentMethod != null ? paymentMethod.hashCode() : 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        PaymentMethod paymentMethod = this.paymentMethod;
        // Stores the ordinal, with -1 marking null; for example the third constant is written as
        // 2.
        parcel.writeInt(paymentMethod == null ? -1 : paymentMethod.ordinal());
    }

    public PaymentAddItem(Parcel parcel) {
        int readInt = parcel.readInt();
        // Reverses writeToParcel: -1 gives null and any other number indexes values(), so 2 yields
        // the third constant; this relies on the enum's constant order being the same as when it
        // was written.
        this.paymentMethod = readInt == -1 ? null : PaymentMethod.values()[readInt];
    }
}
