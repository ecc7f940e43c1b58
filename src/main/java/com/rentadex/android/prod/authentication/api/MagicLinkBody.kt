/*
 * Holds the address sent as the JSON body {"email": ...}.
 */
package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

data class MagicLinkBody(@field:SerializedName("email") val email: String)
