/*
 * Serves two roles chosen by kind and target. As a post-install listener it starts the received
 * intent on the splash activity. As an Rx predicate it checks marker membership or delegates to a
 * function.
 */
package com.rentadex.android.prod.activity

import android.content.Intent
import com.google.android.gms.maps.model.Marker
import com.rentadex.android.prod.controls.HotelListMapController
import com.rentadex.android.prod.util.ErrorLogger
import com.rallelio.merchant.PostInstallIntentListener
import io.reactivex.functions.Predicate

class SplashActivityPostInstallListener(
    private val kind: Int,
    private val target: Any
) : PostInstallIntentListener, Predicate<Any> {

    override fun onResult(intent: Intent?, e: Throwable?) {
        val activity = target as SplashActivity
        // On an error the failure is logged and no intent is started. A null intent with no error
        // does nothing.
        if (e != null) {
            ErrorLogger.error("ButtonMerchant error fetching post install intent: " + e.message)
        } else if (intent != null) {
            activity.startActivity(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(o: Any): Boolean {
        return when (kind) {
            // Kind 1 passes only markers already recorded in the controller's markersToInfo map.
            1 -> {
                val marker = o as Marker
                (target as HotelListMapController.NewController).markersToInfo.containsKey(marker)
            }
            else -> (target as (Any) -> Boolean)(o)
        }
    }
}
