package com.rentadex.android.prod.activity

import kotlin.reflect.KProperty

internal class IntentString<T : String?> : IntentExtra<T> {
    override val name: String?
        get() = null

    /**
     * Both accessors always throw; getValue resolves the extra name first.
     */
    override fun setValue(property: KProperty<*>, value: T) {
        throw NullPointerException()
    }

    override fun getValue(property: KProperty<*>): T {
        property.getExtraName()
        throw NullPointerException()
    }
}
