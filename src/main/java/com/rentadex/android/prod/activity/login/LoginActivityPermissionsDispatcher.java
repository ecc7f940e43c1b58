/*
 * Gates LoginActivity.setEmail behind the GET_ACCOUNTS runtime permission. setEmailWithCheck calls
 * setEmail at once when the permission is already held, and otherwise asks the system using
 * request code 5. The activity must forward its permission result to onRequestPermissionsResult,
 * which calls setEmail only when verifyPermissions accepts every grant result.
 */
package com.rentadex.android.prod.activity.login;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    private static final int REQUEST_SETEMAIL = 5;

    private static final String[] PERMISSION_SETEMAIL = new String[]{"android.permission.GET_ACCOUNTS"};

    private LoginActivityPermissionsDispatcher() {
    }

    static void setEmailWithCheck(LoginActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_SETEMAIL)) {
            target.setEmail();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETEMAIL, 5);
        }

    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case 5:
            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.setEmail();
            }
        default:
        }
    }
}
