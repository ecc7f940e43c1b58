/*
 * Property delegate that holds one value and also observes a lifecycle. On destroy, it hands a
 * real value to finalizer once, then clears both.
 */
package com.rentadex.android.prod.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class OnDestroyProperty<R, T : Any> : ReadWriteProperty<R, T>, DefaultLifecycleObserver {
    var _value: Any? = null
    var finalizer: ((T) -> Unit)? = null

    /**
     * The cast is unchecked, so whatever is stored is returned as T.
     */
    override fun getValue(thisRef: R, property: KProperty<*>): T = _value as T

    override fun onDestroy(owner: LifecycleOwner) {
        val value = _value
        // The placeholder set before the first assignment is not a real value
        if (value != null && value !== uninitializedValue) {
            finalizer?.invoke(value as T)
        }
        // Clearing both fields drops the references, so a later onDestroy finds nothing to
        // finalize.
        finalizer = null
        _value = null
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        _value = value
    }
}
