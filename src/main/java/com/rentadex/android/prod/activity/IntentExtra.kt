package com.rentadex.android.prod.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

import kotlin.jvm.internal.CallableReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * An interface that will be used to access and get instance of property delegate
 *
 * @param T - target type of exported value
 */

interface IntentExtra<T : Any?> : ReadWriteProperty<Intent, T> {
    /**
     * When null, the key is derived from the delegated property.
     */
    val name: String?

    /**
     * Defines the key value that will be used to store the value inside the intent
     * extras: the explicit name if set, otherwise "Owner::property" when the owner
     * class is known, otherwise the property name.
     * @param property - reference to the property that is being delegated
     */
    fun getExtraName(property: KProperty<*>): String {
        // For example, property foo in class com.example.Bar gives "com.example.Bar::foo".
        // Top-level properties and classes without a canonical name use just "foo". Renaming the
        // property or class changes the key.
        return name ?: (((property as? CallableReference)?.owner as? KClass<*>)
                ?.java
                ?.canonicalName
                ?.let { "$it::${property.name}" }
                ?: property.name)
    }

    override fun setValue(thisRef: Intent, property: KProperty<*>, value: T) {
        // The first matching branch wins, so a value that is both Parcelable and Serializable is
        // stored as Parcelable. A null value or an unlisted type matches nothing and leaves the
        // intent unchanged.
        when (value) {
            is Parcelable -> thisRef.putExtra(getExtraName(property), value)
            is Serializable -> thisRef.putExtra(getExtraName(property), value)
            is Bundle -> thisRef.putExtra(getExtraName(property), value)
            is Array<*> -> thisRef.putExtra(getExtraName(property), value as Serializable)
            is Boolean -> thisRef.putExtra(getExtraName(property), value)
            is BooleanArray -> thisRef.putExtra(getExtraName(property), value)
            is Byte -> thisRef.putExtra(getExtraName(property), value)
            is ByteArray -> thisRef.putExtra(getExtraName(property), value)
            is Char -> thisRef.putExtra(getExtraName(property), value)
            is CharArray -> thisRef.putExtra(getExtraName(property), value)
            is CharSequence -> thisRef.putExtra(getExtraName(property), value)
            is Double -> thisRef.putExtra(getExtraName(property), value)
            is DoubleArray -> thisRef.putExtra(getExtraName(property), value)
            is Float -> thisRef.putExtra(getExtraName(property), value)
            is FloatArray -> thisRef.putExtra(getExtraName(property), value)
            is Int -> thisRef.putExtra(getExtraName(property), value)
            is IntArray -> thisRef.putExtra(getExtraName(property), value)
            is Long -> thisRef.putExtra(getExtraName(property), value)
            is LongArray -> thisRef.putExtra(getExtraName(property), value)
            is Short -> thisRef.putExtra(getExtraName(property), value)
            is ShortArray -> thisRef.putExtra(getExtraName(property), value)
            is String -> thisRef.putExtra(getExtraName(property), value)
        }
    }

}
