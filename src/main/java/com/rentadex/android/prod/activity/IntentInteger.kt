/*
 * Property delegate for Int Intent extras; reading an absent key returns default, which is -1.
 */
package com.rentadex.android.prod.activity

import android.content.Intent

import kotlin.reflect.KProperty

class IntentInteger : IntentExtra<Int> {
    val default = -1
    override val name: String? = null

    override fun getValue(thisRef: Intent, property: KProperty<*>): Int {
        return thisRef.getIntExtra(getExtraName(property), default)
    }
}
