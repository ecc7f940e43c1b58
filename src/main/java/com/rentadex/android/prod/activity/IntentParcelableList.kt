/*
 * A Kotlin property delegate that stores a list of Parcelables in an Intent extra and reads it
 * back, keyed by getExtraName for the delegated property.
 */
package com.rentadex.android.prod.activity

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Parcelable
import kotlin.reflect.KProperty

internal class IntentParcelableList<T : Parcelable?>(val type: Class<out T>) : IntentExtra<List<T>> {
    override val name: String?
        get() = null

    override operator fun setValue(thisRef: Intent, property: KProperty<*>, value: List<T>) {
        // The Intent API takes only an ArrayList, so any other list is copied first.
        val list = if (value is ArrayList<T>) value else ArrayList(value)
        thisRef.putParcelableArrayListExtra(getExtraName(property), list)
    }

    override operator fun getValue(thisRef: Intent, property: KProperty<*>): List<T> {
        val list: ArrayList<T>? = if (SDK_INT >= TIRAMISU) {
            thisRef.getParcelableArrayListExtra(getExtraName(property), type)
        } else {
            @Suppress("deprecation")
            thisRef.getParcelableArrayListExtra(getExtraName(property))
        }
        // A missing extra reads as an empty list, never as null.
        return list ?: emptyList()
    }
}
