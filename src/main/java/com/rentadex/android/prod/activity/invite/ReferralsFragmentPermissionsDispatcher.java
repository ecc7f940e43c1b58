/*
 * Wraps opening the contact book in a check for the contacts permission. With the permission
 * already granted, it tracks the tap and opens the contact book at once. Otherwise it asks the
 * host to request the permission and finishes in onRequestPermissionsResult.
 */
package com.rentadex.android.prod.activity.invite;

import androidx.fragment.app.FragmentActivity;

import com.rentadex.android.prod.metrics.Analytics;

import permissions.dispatcher.PermissionUtils;

final class ReferralsFragmentPermissionsDispatcher {
    /**
     * Request code shared by the request and result paths. It routes the result back to the
     * contact-book case.
     */
    private static final int REQUEST_GOTOCONTACTBOOK = 3;

    private static final String[] PERMISSION_GOTOCONTACTBOOK = new String[]{"android.permission.READ_CONTACTS"};

    static void goToContactBookWithPermissionCheck(ReferralsFragment referralsFragment) {
        // A detached fragment passes a null activity to the permission check.
        if (PermissionUtils.hasSelfPermissions(referralsFragment.mHost == null ? null
                : (FragmentActivity) referralsFragment.mHost.mActivity, PERMISSION_GOTOCONTACTBOOK)) {
            Analytics.trackContactBookInvite("app.invite_contacts_button.tapped", referralsFragment, referralsFragment.mInviteUUID);
            referralsFragment.startContactBookActivity();
        } else {
            String[] permission = PERMISSION_GOTOCONTACTBOOK;
            // This branch is reached only when the check failed. A detached fragment then throws
            // instead of requesting.
            if (referralsFragment.mHost == null) {
                throw new IllegalStateException("Fragment " + referralsFragment + " not attached to Activity");
            } else {
                referralsFragment.mHost.onRequestPermissionsFromFragment(referralsFragment, permission, REQUEST_GOTOCONTACTBOOK);
            }
        }
    }

    static void onRequestPermissionsResult(ReferralsFragment referralsFragment, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_GOTOCONTACTBOOK:
                // Granted path: the tap is tracked, then the contact book opens. A denial does
                // nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    Analytics.trackContactBookInvite("app.invite_contacts_button.tapped", referralsFragment, referralsFragment.mInviteUUID);
                    referralsFragment.startContactBookActivity();
                }
                break;
            default:
                break;
        }
    }
}
