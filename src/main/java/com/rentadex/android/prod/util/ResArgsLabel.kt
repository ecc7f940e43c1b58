/*
 * Wraps a string resource id and its format arguments so the text can be resolved later from any
 * Resources. Equality and hashing compare the argument array by content. It parcels as the id, the
 * argument count and then each argument through writeValue, and CREATOR reads them back in that
 * same order.
 */
package com.rentadex.android.prod.util

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable

class ResArgsLabel : Label {

    val id: Int
    val args: Array<out Any?>

    constructor(id: Int, args: Array<out Any?>) {
        this.id = id
        this.args = args
    }

    override fun invoke(resources: Resources): CharSequence {
        // The stored args are first passed through convertArgs with the resources, and the result
        // is spread as varargs into getString.
        val args = convertArgs(resources, args)
        return resources.getString(id, *args)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ResArgsLabel

        if (id != other.id) return false
        // contentEquals compares item by item, so two labels built from different arrays holding
        // equal values are equal; hashCode uses contentHashCode so that it agrees.
        if (!args.contentEquals(other.args)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + args.contentHashCode()
        return result
    }

    override fun toString(): String {
        val args = args.contentToString()
        return "ResArgsLabel(id=$id, args=$args)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // The count goes before the values so that createFromParcel can size its array; the read
        // order must match this write order exactly.
        out.writeInt(args.size)
        for (arg in args) {
            out.writeValue(arg)
        }
    }

    companion object CREATOR : Parcelable.Creator<ResArgsLabel> {
        override fun createFromParcel(parcel: Parcel): ResArgsLabel {
            val id = parcel.readInt()
            val args = arrayOfNulls<Any>(parcel.readInt())
            for (i in args.indices) {
                // readValue needs a class loader to rebuild Parcelable or Serializable arguments,
                // and this class's loader is passed for that.
                args[i] = parcel.readValue(ResArgsLabel::class.java.classLoader)
            }
            return ResArgsLabel(id, args)
        }

        override fun newArray(size: Int) = arrayOfNulls<ResArgsLabel>(size)
    }

}
