/*
 * Gives a LifecycleOwner a delegated Job property that cancels its Job when the owner is
 * destroyed.
 */
package com.rentadex.android.prod.util

import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.Job

@JvmField
val uninitializedValue = Any()

fun LifecycleOwner.androidJob(): ReadWriteProperty<LifecycleOwner, Job> = OnDestroyProperty<LifecycleOwner, Job>().apply {
    finalizer = { job -> job.cancel(null) }
    // Until the first assignment, the delegate holds the shared placeholder rather than a Job.
    _value = uninitializedValue
    lifecycle.addObserver(this)
}
