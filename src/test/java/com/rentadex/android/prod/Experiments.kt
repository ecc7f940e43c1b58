package com.rentadex.android.prod

import com.apptimize.ApptimizeVar
import com.rentadex.lib_floodgate.util.DynamicBoolean

/**
 * Test support: an Apptimize experiment that sets a boolean variable, as the experiment service
 * would for this device (the Apptimize stand-in has no experiment data, so every variable answers
 * its default). The variable that DynamicBoolean reads is given the experiment's value; call
 * [reset] after the test, since the enum outlives it.
 */
object Experiments {

    private val variable = DynamicBoolean::class.java.getDeclaredField("variable").apply { isAccessible = true }

    @JvmStatic
    fun set(flag: DynamicBoolean, value: Boolean) {
        variable.set(flag, ApptimizeVar.createBoolean(flag.id, value))
    }

    @JvmStatic
    fun reset() {
        DynamicBoolean.values().forEach { variable.set(it, null) }
    }
}
