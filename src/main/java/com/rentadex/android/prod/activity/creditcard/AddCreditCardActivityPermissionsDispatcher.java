/*
 * Holds the single camera permission listed under `PERMISSION_LAUNCHCARDIO`.
 */
package com.rentadex.android.prod.activity.creditcard;

public final class AddCreditCardActivityPermissionsDispatcher {

  public static final String[] PERMISSION_LAUNCHCARDIO = new String[] {"android.permission.CAMERA"};

}
