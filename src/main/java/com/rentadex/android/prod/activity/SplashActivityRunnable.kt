/*
 * A runnable whose constructor picks its action. The activity constructor sets kind 0 to launch
 * the market, and the FirebaseInstallations constructor sets kind 1 to fetch a token without
 * forcing a refresh.
 */
package com.rentadex.android.prod.activity

import com.google.firebase.installations.FirebaseInstallations

internal class SplashActivityRunnable private constructor(
    private val kind: Int,
    private val target: Any,
    private val forceRefresh: Boolean
) : Runnable {

    constructor(activity: SplashActivity, forceRefresh: Boolean) : this(0, activity, forceRefresh)

    constructor(installations: FirebaseInstallations) : this(1, installations, false)

    override fun run() {
        when (kind) {
            0 -> (target as SplashActivity).launchMarket()
            else -> (target as FirebaseInstallations).getToken(forceRefresh)
        }
    }

}
