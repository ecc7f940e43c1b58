/*
 * Ignores its Long argument and pushes one refresh signal into the timer's subject.
 */
package com.rentadex.android.prod.application

import kotlin.jvm.internal.Lambda

class RefreshSignalEmitter(private val timer: RefreshRoomsTimer) : Lambda<Unit>(1), (Long) -> Unit {
    override fun invoke(p1: Long) {
        timer.refreshSubject.onNext(Unit)
    }
}
