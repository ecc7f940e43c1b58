/*
 * A delegate that reads a String extra from an Intent; writing is left to IntentExtra, and an
 * absent extra comes back as null.
 */
package com.rentadex.android.prod.activity

import android.content.Intent

import kotlin.reflect.KProperty

internal class IntentString<T : String?> : IntentExtra<T> {
    override val name: String?
        get() = null

    /**
     * Reads with the same key that IntentExtra.setValue writes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Intent, property: KProperty<*>): T {
        return thisRef.getStringExtra(getExtraName(property)) as T
    }
}
