/*
 * An IOException for timeouts that carries its cause and is parcelled by writing and reading only
 * that cause as a Serializable; notifyBugsnag skips reporting instances of exactly this class.
 */
package com.rentadex.lib_bug_reporting.model

import android.os.Parcel
import android.os.Parcelable
import java.io.IOException

data class TimeoutError(val timeoutCause: Throwable? = null) : IOException(timeoutCause), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(timeoutCause)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimeoutError> = object : Parcelable.Creator<TimeoutError> {

            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                TimeoutError(readSerializable() as Throwable?)
            }

            override fun newArray(size: Int): Array<TimeoutError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
