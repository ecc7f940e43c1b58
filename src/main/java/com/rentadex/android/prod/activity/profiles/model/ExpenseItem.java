/*
 * Parcelable value holding an expense method and its display label; it is written to and rebuilt
 * from a Parcel field by field, and its identity rests on the method alone.
 */
package com.rentadex.android.prod.activity.profiles.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExpenseItem implements Parcelable {
    public static final Parcelable.Creator<ExpenseItem> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public ExpenseItem createFromParcel(Parcel parcel) {
            ExpenseItem expenseItem = new ExpenseItem();
            // Reads in the same order writeToParcel writes, method first then label; swapping
            // either side would put the label into the method field.
            expenseItem.expenseMethod = parcel.readString();
            expenseItem.expenseLabel = parcel.readString();
            return expenseItem;
        }

        @Override // android.os.Parcelable.Creator
        public ExpenseItem[] newArray(int i) {
            return new ExpenseItem[i];
        }
    };
    public String expenseLabel;
    public String expenseMethod;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ExpenseItem.class != obj.getClass()) {
            return false;
        }
        // Only expenseMethod decides equality, so two items with the same method but different
        // labels are equal; hashCode uses the same single field so the two stay consistent.
        return this.expenseMethod.equals(((ExpenseItem) obj).expenseMethod);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.expenseMethod.hashCode();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.expenseMethod);
        parcel.writeString(this.expenseLabel);
    }
}
