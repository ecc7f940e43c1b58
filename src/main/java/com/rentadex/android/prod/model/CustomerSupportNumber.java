/*
 * Serializable support contact entry whose public fields are bound to snake_case keys; phoneNumber
 * comes from the local number key and isTollFree from the toll-free key.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CustomerSupportNumber implements Serializable
{
    private static final long serialVersionUID = -2031683793392015741L;

    @SerializedName( "country_name" )
    public String countryName;

    @SerializedName( "country_code" )
    public String countryCode;

    @SerializedName( "local_support_number" )
    public String phoneNumber;

    @SerializedName( "toll_free_support_number" )
    public boolean isTollFree;
}
