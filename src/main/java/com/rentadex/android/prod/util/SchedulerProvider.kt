package com.rentadex.android.prod.util

import com.google.gson.internal.SchedulersProvider

/**
 * The scheduler provider some detail screens create for their presenters (io for work, the main
 * thread for results).
 */
open class SchedulerProvider : SchedulersProvider()
