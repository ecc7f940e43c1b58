package com.rentadex.android.prod.api

import com.google.gson.internal.`ConstructorConstructor$16`
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler provider the api layer and its callers take: io for work, the main thread for
 * results (all members come from ConstructorConstructor$16).
 */
open class RentaDexSchedulers : `ConstructorConstructor$16`() {

    companion object {
        @JvmStatic
        fun getIo(): Scheduler = Schedulers.io()
    }
}
