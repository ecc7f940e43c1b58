/*
 * Parcelable payment-list entry of kind 1 around a PaymentType, which may be null; parceling
 * delegates to PaymentType's own Parcelable form, and equality and hashing follow that value.
 */
package com.rentadex.android.prod.activity.profiles.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentadex.android.prod.model.PaymentType;

public final class PaymentItem implements PaymentListItem, Parcelable {
    public static final Parcelable.Creator<PaymentItem> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public PaymentItem createFromParcel(Parcel parcel) {
            return new PaymentItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PaymentItem[] newArray(int i) {
            return new PaymentItem[i];
        }
    };
    public final PaymentType paymentType;

    public PaymentItem(PaymentType paymentType) {
        this.paymentType = paymentType;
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
        if (obj == null || PaymentItem.class != obj.getClass()) {
            return false;
        }
        PaymentType paymentType = ((PaymentItem) obj).paymentType;
        PaymentType ownPaymentType = this.paymentType;
        // Null-safe comparison: two items holding null are equal, otherwise PaymentType.equals
        // decides.
        return ownPaymentType != null ? ownPaymentType.equals(paymentType) : paymentType == null;
    }

    @Override // com.rentadex.android.prod.activity.profiles.model.PaymentListItem
    public int getType() {
        return 1;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PaymentType paymentType = this.paymentType;
        return paymentType != null ? paymentType.hashCode() : 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Nested parcelable write, which records the object's class along with its contents so the
        // read side can recreate it.
        parcel.writeParcelable(this.paymentType, i);
    }

    public PaymentItem(Parcel parcel) {
        // The PaymentType class loader is passed so the nested object's class can be resolved when
        // reading; a null written value comes back as null.
        this.paymentType = (PaymentType) parcel.readParcelable(PaymentType.class.getClassLoader());
    }
}
