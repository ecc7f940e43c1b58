/*
 * Request body for creating a team: Gson maps its fields to the snake_case keys in the
 * annotations, and Parcelable lets it pass between Android components. The public constructor
 * fills only email, payment method and expense method, leaving name null and the activate flag
 * false. writeToParcel and the Parcel constructor must handle the five fields in the same order,
 * with the boolean stored as a single byte.
 */
package com.rentadex.android.prod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeamCreationBody implements Parcelable {

    @SerializedName("name") private String name;
    @SerializedName("email") private String email;
    @SerializedName("payment_method_id") private String paymentMethodId;
    @SerializedName("activate") private boolean active;
    @SerializedName("expense_method") private ExpenseMethod expenseMethod;

    /**
     * Name is always null and active always false here; only a body restored from a Parcel can
     * carry other values for them.
     */
    public TeamCreationBody(String email, String paymentMethodId, ExpenseMethod expenseMethod) {
        this.name = null;
        this.email = email;
        this.paymentMethodId = paymentMethodId;
        this.active = false;
        this.expenseMethod = expenseMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.paymentMethodId);
        // Stored as one byte, 1 for true and 0 for false; the Parcel constructor reads any nonzero
        // byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.expenseMethod, flags);
    }

    public TeamCreationBody(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.paymentMethodId = in.readString();
        this.active = in.readByte() != 0;
        // ExpenseMethod's class loader is passed so the nested Parcelable can be rebuilt from its
        // written form.
        this.expenseMethod = in.readParcelable(ExpenseMethod.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeamCreationBody> CREATOR = new Parcelable.Creator<TeamCreationBody>() {
        @Override
        public TeamCreationBody createFromParcel(Parcel source) {
            return new TeamCreationBody(source);
        }

        @Override
        public TeamCreationBody[] newArray(int size) {
            return new TeamCreationBody[size];
        }
    };


}
