/*
 * Handles a tap on the permission dialog by asking the system again for the location permissions
 * that the permissions dispatcher defines. It takes the activity from the request's weak
 * reference.
 */
package com.rentadex.android.prod.activity

import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest

class LocationPermissionRetryClickListener(request: SplashActivityPermissionsDispatcher.SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest) :
    DialogInterface.OnClickListener {
    private val request: PermissionRequest

    override fun onClick(di: DialogInterface, i: Int) {
        val splashActivity =
            (request as SplashActivityPermissionsDispatcher.SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest).weakTarget
                .get()
        // The weak reference is empty once the activity has been collected, and then the tap does
        // nothing.
        if (splashActivity == null) {
            return
        }
        // 5 is the request code of the location permission request
        ActivityCompat.requestPermissions(
            splashActivity,
            SplashActivityPermissionsDispatcher.PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET,
            5
        )
    }

    init {
        this.request = request
    }
}
