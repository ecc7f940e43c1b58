/*
 * Immutable support question row that pairs a message string with a CustomerSupportQuestion, built
 * by its Builder or restored from a Parcel, with item type 1.
 */
package com.rentadex.android.prod.activity.preferences.customer_support.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentadex.android.prod.model.CustomerSupportQuestion;

public final class SupportQuestionItem implements CustomerSupportItem, Parcelable {

    /**
     * Lets Android rebuild SupportQuestionItem instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<SupportQuestionItem> CREATOR = new Creator<SupportQuestionItem>() {
        @Override
        public SupportQuestionItem createFromParcel(Parcel in) {
            return new SupportQuestionItem(in);
        }

        @Override
        public SupportQuestionItem[] newArray(int size) {
            return new SupportQuestionItem[size];
        }
    };

    public final String supportMessage;
    /**
     * Carried through Parcels by Java serialization, so its type has to be Serializable for
     * writeToParcel to compile.
     */
    public final CustomerSupportQuestion customerSupportQuestion;

    public String getSupportMessage() {
        return supportMessage;
    }

    public CustomerSupportQuestion getCustomerSupportQuestion() {
        return customerSupportQuestion;
    }

    /**
     * Takes the builder's current values as they are; nothing is validated, and fields never set
     * stay null.
     */
    public SupportQuestionItem(Builder builder) {
        supportMessage = builder.supportMessage;
        customerSupportQuestion = builder.customerSupportQuestion;
    }

    /**
     * Field order must match writeToParcel: the message string first, then the serialized
     * question, which is cast back from the generic Serializable.
     */
    public SupportQuestionItem(Parcel in) {
        supportMessage = in.readString();
        customerSupportQuestion = (CustomerSupportQuestion) in.readSerializable();
    }

    @Override
    public int getItemType() {
        // Type 1 marks a question entry, distinct from HeaderItem's 0.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(supportMessage);
        dest.writeSerializable(customerSupportQuestion);
    }

    /**
     * Fluent setters return the same builder, so calls chain before createSupportQuestionItem.
     */
    public static final class Builder {
        public String supportMessage;
        public CustomerSupportQuestion customerSupportQuestion;

        public Builder setSupportMessage(String supportMessage) {
            this.supportMessage = supportMessage;
            return this;
        }

        public Builder setCustomerSupportQuestion(CustomerSupportQuestion customerSupportQuestion) {
            this.customerSupportQuestion = customerSupportQuestion;
            return this;
        }

        public SupportQuestionItem createSupportQuestionItem() {
            return new SupportQuestionItem(this);
        }
    }
}
