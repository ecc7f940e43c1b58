package com.rentadex.android.prod.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the API responses that carry the error in the body: "error" (a message; empty or
 * absent on success) and "error_details". The Java models extend this one; the Kotlin data
 * classes extend networking.RentaDexResponse directly.
 */
public class RentaDexResponse extends com.rentadex.android.prod.networking.RentaDexResponse {

    @SerializedName("error")
    protected String error;

    @SerializedName("error_details")
    protected ErrorDetails errorDetails;

    public RentaDexResponse() {
    }

    /**
     * Reads what writeToParcel writes: the error, then a marker int and the details if present.
     */
    protected RentaDexResponse(Parcel in) {
        error = in.readString();
        errorDetails = in.readInt() == 0 ? null : ErrorDetails.CREATOR.createFromParcel(in);
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

    public boolean succeeded() {
        return isSuccess();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        if (errorDetails == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            errorDetails.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
