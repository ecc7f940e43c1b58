/*
 * Wraps a string resource id with no arguments so it can be resolved later as a Label. Equality,
 * the hash and the parcel form all depend on the id alone.
 */
package com.rentadex.android.prod.util

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

class ResLabel : Label {

    val id: Int

    constructor(id: Int) {
        this.id = id
    }

    override fun invoke(resources: Resources): CharSequence {
        // getText returns a CharSequence, so any styling in the resource is kept rather than
        // flattened as getString would do.
        return resources.getText(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResLabel) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "ResLabel(id=$id)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<ResLabel> {
        /**
         * Reads back the single int that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): ResLabel {
            return ResLabel(parcel.readInt())
        }

        override fun newArray(size: Int) = arrayOfNulls<ResLabel>(size)
    }

}
