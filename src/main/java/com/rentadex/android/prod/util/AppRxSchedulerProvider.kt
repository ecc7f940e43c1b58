package com.rentadex.android.prod.util

import com.google.gson.internal.SchedulersProvider

/**
 * The scheduler provider under the name the magic-link screen creates it by (io for work, the
 * main thread for results).
 */
open class AppRxSchedulerProvider : SchedulersProvider()
