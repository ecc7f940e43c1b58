/*
 * Models an error reply with three strings, optional ErrorDetails and an optional metadata map,
 * and writes it into a Parcel in a fixed order that the Parcel constructor mirrors. Nested details
 * use the same 0/1 null marker followed by ErrorDetails' own parcel data. The map is written as a
 * marker, an entry count, then key/value pairs.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

/* This model represents application error data */
data class ErrorResponse (
    @JvmField val error: String? = null,

    @JvmField val errorClass: String? = null,

    @JvmField val code: String? = null,

    @JvmField val error_details: ErrorDetails? = null,

    @JvmField val error_metadata: HashMap<String, Any>? = null
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.run { if (readInt() == 0) null else ErrorDetails.CREATOR.createFromParcel(parcel) },
        parcel.run {
            if (readInt() == 0)
                null
            else {
                // The count bounds the loop, so a two-entry map written as 1, 2, key, value, key,
                // value is read back in two passes; a map written empty comes back empty, not
                // null.
                val count = readInt()
                // Keys and values read from the parcel may be null
                val hashMap = HashMap<String?, Any?>(count)
                for (i in 0 until count) {
                        // readValue needs a class loader to rebuild Parcelable or Serializable
                        // values stored in the map.
                        hashMap[readString()] = readValue(ErrorResponse::class.java.classLoader)
                }
                hashMap as HashMap<String, Any>
            }
        }
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(error)
        out.writeString(errorClass)
        out.writeString(code)
        if (error_details == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            error_details.writeToParcel(out, flags)
        }

        if (error_metadata == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(error_metadata.size)
            for (entry in error_metadata.entries) {
                out.writeString(entry.key)
                // writeValue only accepts types Parcel knows, such as strings, numbers, lists,
                // maps and Parcelables, and throws for anything else.
                out.writeValue(entry.value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResponse> = object : Parcelable.Creator<ErrorResponse>{
            override fun createFromParcel(parcel: Parcel): ErrorResponse {
                return ErrorResponse(parcel)
            }

            override fun newArray(size: Int): Array<ErrorResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
