/*
 * Immutable header row for the customer support list, built through its Builder or rebuilt from a
 * Parcel, with item type 0.
 */
package com.rentadex.android.prod.activity.preferences.customer_support.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeaderItem implements CustomerSupportItem, Parcelable {

    /**
     * Android uses this to recreate instances from a Parcel through the Parcel constructor;
     * newArray only allocates an empty typed array.
     */
    public static final Creator<HeaderItem> CREATOR = new Creator<HeaderItem>() {
        @Override
        public HeaderItem createFromParcel(Parcel in) {
            return new HeaderItem(in);
        }

        @Override
        public HeaderItem[] newArray(int size) {
            return new HeaderItem[size];
        }
    };

    public final String headerText;
    public final String secondaryText;

    public String getHeaderText() {
        return headerText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Copies whatever the builder holds, so a field never set on the builder stays null.
     */
    public HeaderItem(Builder builder) {
        headerText = builder.headerText;
        secondaryText = builder.secondaryText;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the header and secondary text.
     */
    public HeaderItem(Parcel in) {
        headerText = in.readString();
        secondaryText = in.readString();
    }

    @Override
    public int getItemType() {
        // Type 0 marks a header, set apart from SupportQuestionItem's 1.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerText);
        dest.writeString(secondaryText);
    }

    /**
     * Mutable and unchecked; createHeaderItem can be called more than once, each call giving a new
     * item from the current values.
     */
    public static final class Builder {
        public String headerText;
        public String secondaryText;

        public Builder setHeaderText(String headerText) {
            this.headerText = headerText;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public HeaderItem createHeaderItem() {
            return new HeaderItem(this);
        }
    }
}
