/*
 * Holds one message as parsed from JSON through its Gson field names, and lets it pass between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must keep the
 * same field order: content, kind, sender id, sender, place, then the creation time as a
 * Serializable.
 */
package com.rentadex.android.prod.model.aces

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.RentaDexResponse
import org.joda.time.DateTime

/**
 * Model for a message.
 *
 * Also, a Parcelable
 */

data class Message(

        @SerializedName(value = "content")
        @JvmField val content : String?,

        @SerializedName(value = "kind")
        @JvmField val kind : String,

        @SerializedName(value = "sender_id")
        @JvmField val senderId: String?,

        @SerializedName(value = "sender")
        @JvmField val sender: UserProfile?,

        @SerializedName(value = "place")
        @JvmField val place: Place?,

        @SerializedName(value = "created_at")
        val _createdAt: DateTime?

) : RentaDexResponse(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = Creator()
    }

    class Creator : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // Fields are read back in write order, and kind is forced non-null, so a parcel
            // holding null for it throws here.
            return Message(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readParcelable(Message::class.java.classLoader),
                    parcel.readParcelable(Message::class.java.classLoader),
                    parcel.readSerializable() as DateTime?)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    fun getCreatedAt(): DateTime {
        // A missing creation time falls back to the current moment, so each call on such a message
        // can return a different time.
        return _createdAt ?: DateTime.now()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(kind)
        parcel.writeString(senderId)
        parcel.writeParcelable(sender, flags)
        parcel.writeParcelable(place, flags)
        parcel.writeSerializable(_createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

}
