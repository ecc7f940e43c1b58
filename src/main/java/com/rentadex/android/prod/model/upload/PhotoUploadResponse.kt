/*
 * Carries the error text and details of a photo upload reply, filled by Gson from the "error" and
 * "error_details" keys, and overrides the members declared by RentaDexResponse. It is parcelled as
 * the error string, then a 1/0 flag, then the details only when the flag is 1; the private
 * constructor reads in that same order.
 */
package com.rentadex.android.prod.model.upload

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.networking.RentaDexResponse

/**
 * [PhotoUploadResponse] is the response payload of a photo upload.
 *
 * @property error        Error message, if an error has occurred
 * @property errorDetails Details of the error, if any
 */
data class PhotoUploadResponse(
    @SerializedName("error") override val error: String?,
    @SerializedName("error_details") override val errorDetails: ErrorDetails?
) : RentaDexResponse() {

    /**
     * Gives a reply with neither error nor details set.
     */
    constructor() : this(null, null)

    private constructor(parcel: Parcel) : this(
        error = parcel.readString(),
        errorDetails = if (parcel.readInt() == 0) null else ErrorDetails.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        // A lone 0 marker stands for null details, so the reader must skip createFromParcel in
        // that case.
        if (errorDetails != null) {
            parcel.writeInt(1)
            errorDetails.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUploadResponse> = object : Parcelable.Creator<PhotoUploadResponse> {
            override fun createFromParcel(source: Parcel): PhotoUploadResponse = PhotoUploadResponse(source)
            override fun newArray(size: Int): Array<PhotoUploadResponse?> = arrayOfNulls(size)
        }
    }
}
