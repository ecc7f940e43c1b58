package com.google.gson.internal

/**
 * The scheduler provider under the name some presenters take it by; see ConstructorConstructor$16.
 */
open class SchedulersProvider : `ConstructorConstructor$16`()
