/*
 * Turns the server's phone verification flag and the stored number into one of three status codes.
 */
package com.rentadex.android.prod.model;

import android.text.TextUtils;

import java.io.Serializable;

public final class FraudPolicy implements Serializable
{
    private static final long serialVersionUID = 2983612959073278655L;

    private boolean needs_phone_verification;

    private String phone_number = "";

    public final static int NO_PHONE_VERIFY_NEEDED = 0;

    public final static int PHONE_VERIFY_NEEDED = 1;

    public final static int PHONE_ON_FILE = 2;

    public final int getStatus()
    {
        int status = NO_PHONE_VERIFY_NEEDED;
        if ( needs_phone_verification )
        {
            // Checked only when verification is needed: a null or empty number gives
            // PHONE_VERIFY_NEEDED, and any other number gives PHONE_ON_FILE.
            status = TextUtils.isEmpty( phone_number ) ? PHONE_VERIFY_NEEDED : PHONE_ON_FILE;
        }
        return status;
    }
}
