/*
 * Runs the activity's setEmail only once GET_ACCOUNTS is held. setEmailWithCheck calls it directly
 * or requests the permission, and the activity must forward its permission result to
 * onRequestPermissionsResult, which then calls it on grant.
 */
package com.rentadex.android.prod.activity.account;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditAccountActivityPermissionsDispatcher {
	private static final int REQUEST_SETEMAIL = 2;

	private static final String[] PERMISSION_SETEMAIL = new String[]{"android.permission.GET_ACCOUNTS"};

	private EditAccountActivityPermissionsDispatcher() {
	}

	static void setEmailWithCheck(EditAccountActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETEMAIL)) {
			target.setEmail();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SETEMAIL, REQUEST_SETEMAIL);
		}
	}

	static void onRequestPermissionsResult(EditAccountActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_SETEMAIL:
			// Any denied entry skips setEmail without notice.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.setEmail();
			}
			break;
		default:
			break;
		}
	}
}
