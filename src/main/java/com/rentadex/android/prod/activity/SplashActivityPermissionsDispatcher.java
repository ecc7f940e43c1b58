package com.rentadex.android.prod.activity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

public final class SplashActivityPermissionsDispatcher {

    /**
     * Each array holds the permission asked for one SplashActivity action.
     */
    public static final String[] PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET = {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] PERMISSION_CHECKDEVICEIDPERMISSION = {"android.permission.READ_PHONE_STATE"};
    public static final String[] PERMISSION_ASKFORNOTIFICATIONSPERMISSION = {"android.permission.POST_NOTIFICATIONS"};

    public static final class SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the activity alive.
         */
        public final WeakReference<SplashActivity> weakTarget;

        public SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }
    }
}
