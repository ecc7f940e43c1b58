/*
 * Puts the card-scanning screen of PaymentTypeListActivity behind the camera permission.
 * showScanCardActivityWithCheck opens the scanner at once when the permission is already held, and
 * otherwise requests it. The activity must pass its onRequestPermissionsResult calls to this
 * class, so that a grant opens the scanner and a denial calls showDeniedForCamera.
 */
package com.rentadex.android.prod.activity.creditcard;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PaymentTypeListActivityPermissionsDispatcher {
    /**
     * The result is routed back here by this code, so it must differ from any other request code
     * the activity uses.
     */
    private static final int REQUEST_SHOWSCANCARDACTIVITY = 3;
    private static final String[] PERMISSION_SHOWSCANCARDACTIVITY = new String[]{"android.permission.CAMERA"};

    // *************************
    // showScanCardActivity()
    // *************************

    static void showScanCardActivityWithCheck(PaymentTypeListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSCANCARDACTIVITY)) {
            target.showScanCardActivity();
        } else {
            ActivityCompat.requestPermissions(
                    target, PERMISSION_SHOWSCANCARDACTIVITY,
                    REQUEST_SHOWSCANCARDACTIVITY);
        }
    }

    // *************************
    // For Activity
    // *************************

    static void onRequestPermissionsResult(PaymentTypeListActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWSCANCARDACTIVITY:
                // The scanner opens only if verifyPermissions accepts the grant results; otherwise
                // the denial handler runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showScanCardActivity();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            // Results for other request codes belong to other requests and are ignored.
            default:
                break;
        }
    }

    /**
     * Only static helpers are used, so instances are not allowed.
     */
    private PaymentTypeListActivityPermissionsDispatcher() {
    }
}
