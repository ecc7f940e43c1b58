package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A channel the referral can be shared on (e.g. "facebook"), with the images offered for it.
 */
data class ShareChannel(
    @SerializedName("name") val name: String,
    @SerializedName("images") val images: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The name, then the image list; CREATOR reads them in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeStringList(images)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareChannel> = object : Parcelable.Creator<ShareChannel> {
            override fun createFromParcel(parcel: Parcel): ShareChannel =
                ShareChannel(parcel.readString()!!, parcel.createStringArrayList() ?: emptyList())

            override fun newArray(size: Int): Array<ShareChannel?> = arrayOfNulls(size)
        }
    }
}
