package com.rentadex.android.prod.util

import com.google.gson.internal.`ConstructorConstructor$16`

/**
 * The scheduler provider the start screen and some checkout screens create (io for work, the main
 * thread for results).
 */
open class RentaDexSchedulers : `ConstructorConstructor$16`()
