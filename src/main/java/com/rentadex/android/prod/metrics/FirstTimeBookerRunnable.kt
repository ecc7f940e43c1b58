/*
 * Sets Apptimize's FirstTimeBooker user attribute to "YES" or "NO" from the constructor flag when
 * run.
 */
package com.rentadex.android.prod.metrics

import com.apptimize.Apptimize

// initialize first time booker flag
internal class FirstTimeBookerRunnable(private val mIsFirstTimeBooker: Boolean) : Runnable {
    override fun run() {
        Apptimize.setUserAttribute("FirstTimeBooker", if (mIsFirstTimeBooker) "YES" else "NO")
    }
}
