/*
 * Request body for editing a team, built from a Builder whose public fields are copied in. Gson
 * uses the annotated keys, and Parcelable carries the body between components. The Builder
 * constructor always sets defaultPaymentMethodId to null, so it only holds a value when restored
 * from a Parcel. The Parcel constructor must read the four fields in the order writeToParcel
 * writes them.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeamEditBody implements Parcelable {

    @SerializedName("default_payment_method_id") private String defaultPaymentMethodId;
    @SerializedName("email") private String email;
    @SerializedName("expense_method") private ExpenseMethod expenseMethod;
    @SerializedName("team_name") private String teamName;


    /**
     * Field values are copied when the body is built, so assigning new values to the builder's
     * fields afterwards does not change this body.
     */
    public TeamEditBody(Builder builder) {
        this.defaultPaymentMethodId = null;
        this.email = builder.email;
        this.expenseMethod = builder.expenseMethod;
        this.teamName = builder.teamName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultPaymentMethodId);
        dest.writeString(this.email);
        dest.writeParcelable(this.expenseMethod, flags);
        dest.writeString(this.teamName);
    }

    public TeamEditBody(Parcel in) {
        this.defaultPaymentMethodId = in.readString();
        this.email = in.readString();
        this.expenseMethod = in.readParcelable(ExpenseMethod.class.getClassLoader());
        this.teamName = in.readString();
    }

    public static final Parcelable.Creator<TeamEditBody> CREATOR = new Parcelable.Creator<TeamEditBody>() {
        @Override
        public TeamEditBody createFromParcel(Parcel source) {
            return new TeamEditBody(source);
        }

        @Override
        public TeamEditBody[] newArray(int size) {
            return new TeamEditBody[size];
        }
    };


    /**
     * Mutable holder whose public fields callers set directly before passing it to the
     * TeamEditBody constructor; any field left unset becomes null in the body.
     */
    public static final class Builder {

        public String email;
        public ExpenseMethod expenseMethod;
        public String teamName;

    }


}
