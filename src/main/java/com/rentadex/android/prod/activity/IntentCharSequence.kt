/*
 * Property delegate that reads a CharSequence extra from an Intent under the key built by
 * getExtraName.
 */
package com.rentadex.android.prod.activity

import android.content.Intent

import kotlin.reflect.KProperty

class IntentCharSequence<T : CharSequence> : IntentExtra<T> {
    override val name: String? = null

    override fun getValue(thisRef: Intent, property: KProperty<*>): T =
            thisRef.getCharSequenceExtra(getExtraName(property)) as T
}
