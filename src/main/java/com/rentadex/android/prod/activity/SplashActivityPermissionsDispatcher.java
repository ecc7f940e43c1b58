/*
 * Holds permission arrays for the splash screen and a PermissionRequest for location. On proceed
 * it asks for fine location; on cancel it marks the session as having no location and launches the
 * market. The request keeps its SplashActivity weakly, so both actions do nothing once the
 * activity has been collected.
 */
package com.rentadex.android.prod.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

public final class SplashActivityPermissionsDispatcher {

    /**
     * Each array holds one permission; the location array is the one the request below asks for.
     */
    public static final String[] PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET = {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] PERMISSION_CHECKDEVICEIDPERMISSION = {"android.permission.READ_PHONE_STATE"};
    public static final String[] PERMISSION_ASKFORNOTIFICATIONSPERMISSION = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * The location request code SplashActivity answers in onRequestPermissionsResult.
     */
    private static final int REQUEST_GETLOCATIONPERMISSIONANDLAUNCHMARKET = 5;

    public static final class SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest implements PermissionRequest {
        public final WeakReference<SplashActivity> weakTarget;

        public SplashActivityGetLocationPermissionAndLaunchMarketPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override // permissions.dispatcher.PermissionRequest
        public void proceed() {
            SplashActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Shows the system prompt for the location array alone, tagged with the request code
            // above.
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATIONPERMISSIONANDLAUNCHMARKET, REQUEST_GETLOCATIONPERMISSIONANDLAUNCHMARKET);
        }

        @Override // permissions.dispatcher.PermissionRequest
        public void cancel() {
            SplashActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // As a denied location permission: the market is loaded without location.
            target.getSession().setMNoLocation(true);
            target.launchMarket();
        }
    }
}
