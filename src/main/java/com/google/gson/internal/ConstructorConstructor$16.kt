package com.google.gson.internal

import com.rentadex.android.prod.api.RentaDexSchedulers
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The app's scheduler provider under the name most presenters take it by (io for work, the main
 * thread for results; see RentaDexSchedulers).
 */
open class `ConstructorConstructor$16` : RentaDexSchedulers() {

    companion object {
        /** The io scheduler, for callers without a provider at hand. */
        @JvmStatic
        fun getIo(): Scheduler = Schedulers.io()
    }
}
