/*
 * A Label that formats a plurals resource for a quantity, with format arguments. It can be
 * compared and it can be written to a Parcel.
 */
package com.rentadex.android.prod.util

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.PluralsRes

/**
 * A [Label] represented as [Resources.getQuantityString].
 */
data class PluralsLabel(@PluralsRes private val id: Int, private val quantity: Int, private val args: Array<Any?>) : Label {

    /**
     * The stored args pass through convertArgs before they are spread into getQuantityString.
     */
    override fun invoke(resources: Resources) =
        resources.getQuantityString(id, quantity, *convertArgs(resources, args))

    /**
     * Written by hand because a data class compares array properties by reference. This version
     * compares args element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PluralsLabel

        if (id != other.id) return false
        if (quantity != other.quantity) return false
        if (!args.contentEquals(other.args)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + quantity
        // contentHashCode matches the element-wise equals, so equal labels hash the same.
        result = 31 * result + args.contentHashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluralsLabel> = object : Parcelable.Creator<PluralsLabel> {
            // Reads the fields in the order writeToParcel writes them: id, quantity, argument
            // count, then each argument. Any change to one side must be made to the other.
            override fun createFromParcel(parcel: Parcel): PluralsLabel {
                val id = parcel.readInt()
                val quantity = parcel.readInt()
                val size = parcel.readInt()
                // The class loader is passed so readValue can rebuild Parcelable arguments.
                val args = Array(size) { parcel.readValue(PluralsLabel::class.java.classLoader) }
                return PluralsLabel(id, quantity, args)
            }

            override fun newArray(size: Int) = arrayOfNulls<PluralsLabel>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeInt(quantity)
            writeInt(args.size)
            // writeValue tags each argument with its type. It throws for a type that Parcel cannot
            // write.
            args.forEach { writeValue(it) }
        }
    }
}
