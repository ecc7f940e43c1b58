/*
 * Parcelable payment-list entry of kind 3 holding one title string that may be null; it can be
 * built empty and filled by the Creator or built directly with a title, and it compares and hashes
 * on the title alone.
 */
package com.rentadex.android.prod.activity.profiles.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentSectionTitleItem implements PaymentListItem, Parcelable {
    public static final Parcelable.Creator<PaymentSectionTitleItem> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public PaymentSectionTitleItem createFromParcel(Parcel parcel) {
            PaymentSectionTitleItem paymentSectionTitleItem = new PaymentSectionTitleItem();
            // The no-argument constructor plus direct field assignment is how the Creator rebuilds
            // the item; the single string read matches the single write.
            paymentSectionTitleItem.title = parcel.readString();
            return paymentSectionTitleItem;
        }

        @Override // android.os.Parcelable.Creator
        public PaymentSectionTitleItem[] newArray(int i) {
            return new PaymentSectionTitleItem[i];
        }
    };
    public String title;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PaymentSectionTitleItem.class != obj.getClass()) {
            return false;
        }
        String otherTitle = ((PaymentSectionTitleItem) obj).title;
        String ownTitle = this.title;
        // Null equals only null; otherwise String.equals decides on the titles.
        return ownTitle != null ? ownTitle.equals(otherTitle) : otherTitle == null;
    }

    @Override // com.rentadex.android.prod.activity.profiles.model.PaymentListItem
    public int getType() {
        return 3;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String title = this.title;
        // A null title hashes to 0, matching the null rule in equals.
        return title != null ? title.hashCode() : 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
    }

    public PaymentSectionTitleItem(String title) {
        this.title = title;
    }

    /**
     * Left empty so the Creator can populate title afterwards.
     */
    public PaymentSectionTitleItem() {
    }
}
