/*
 * Holds the permission list used when asking to read the device's phone numbers.
 */
package com.rentadex.android.prod.activity.account;

public final class PhoneVerifyActivityPermissionsDispatcher {
  public static final String[] PERMISSION_POPULATEPHONENUMBER = new String[] {"android.permission.READ_PHONE_NUMBERS"};
}
