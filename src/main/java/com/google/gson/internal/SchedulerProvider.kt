package com.google.gson.internal

/**
 * The scheduler provider under the name some screens create it by; see ConstructorConstructor$16.
 */
open class SchedulerProvider : `ConstructorConstructor$16`()
