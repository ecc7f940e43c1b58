/*
 * Three states of credit expiry: none, some or all.
 */
package com.rentadex.android.prod.model;

public enum CreditExpiry {

    NONE,

    SOME,

    ALL

}
