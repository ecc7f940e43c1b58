package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class InsightPanel(
    @SerializedName("action_text_off") val actionTextOff: String?,
    @SerializedName("action_text_on") val actionTextOn: String?,
    @SerializedName("message_off") val messageOff: String?,
    @SerializedName("message_on") val messageOn: String?,
    @SerializedName("title_off") val titleOff: String?,
    @SerializedName("title_on") val titleOn: String?,
    @SerializedName("trip_key") val tripKey: String?,
    @SerializedName("template_slug") val templateSlug: String?,
    @SerializedName("expires_at") val expiresAt: DateTime?,
    @SerializedName("tracking") val tracking: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsightPanel> = Creator()
    }

    class Creator : Parcelable.Creator<InsightPanel> {
        /**
         * Every field is nullable, so no read is asserted. All string slots look alike, so a read
         * order that drifts from writeToParcel would shift values silently instead of failing.
         */
        override fun createFromParcel(parcel: Parcel): InsightPanel {
            return InsightPanel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as DateTime?,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<InsightPanel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionTextOff)
        parcel.writeString(actionTextOn)
        parcel.writeString(messageOff)
        parcel.writeString(messageOn)
        parcel.writeString(titleOff)
        parcel.writeString(titleOn)
        parcel.writeString(tripKey)
        parcel.writeString(templateSlug)
        // expiresAt sits ninth in the stream, between templateSlug and tracking, where the reader
        // expects a Serializable.
        parcel.writeSerializable(expiresAt)
        parcel.writeString(tracking)
    }
}
