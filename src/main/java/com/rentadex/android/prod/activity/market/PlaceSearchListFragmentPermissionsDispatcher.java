/*
 * Gates PlaceSearchListFragment.getLocationPermission behind ACCESS_FINE_LOCATION. When the
 * hosting activity already holds the permission the method runs at once; otherwise the fragment
 * requests it with code 6. The fragment must forward its permission result here, which calls
 * getLocationPermission when the permission is granted and onDeniedForLocation when it is not.
 */
package com.rentadex.android.prod.activity.market;

import android.app.Activity;

import permissions.dispatcher.PermissionUtils;

final class PlaceSearchListFragmentPermissionsDispatcher {
    private static final int REQUEST_GETLOCATIONPERMISSION = 6;

    private static final String[] PERMISSION_GETLOCATIONPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private PlaceSearchListFragmentPermissionsDispatcher() {
    }

    static void getLocationPermissionWithCheck(PlaceSearchListFragment target) {
        Activity activity = target.getActivity();
        if(PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETLOCATIONPERMISSION)) {
            target.getLocationPermission();
        } else {
            // Requesting through the fragment rather than the activity sends the result to the
            // fragment's onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_GETLOCATIONPERMISSION, 6);
        }
    }

    static void onRequestPermissionsResult(PlaceSearchListFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case 6:
            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.getLocationPermission();
            } else {
                target.onDeniedForLocation();
            }

        default:
        }
    }
}
