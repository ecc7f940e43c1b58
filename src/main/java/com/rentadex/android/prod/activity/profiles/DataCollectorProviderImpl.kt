package com.rentadex.android.prod.activity.profiles

import com.google.gson.internal.`ConstructorConstructor$16`

/**
 * The scheduler provider under the name the profile payment screen creates it by (io for work,
 * the main thread for results).
 */
open class DataCollectorProviderImpl : `ConstructorConstructor$16`()
