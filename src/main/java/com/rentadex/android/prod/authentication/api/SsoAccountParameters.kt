package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

/**
 * A data class that contains the user parameters used to
 * establish an account for sso authentication. Each field
 * is serialized under its snake case name (i.e. firstName
 * to first_name).
 *
 */

data class SsoAccountParameters(
        @field:SerializedName("first_name")
        val firstName: String?,

        @field:SerializedName("last_name")
        val lastName: String?,

        @field:SerializedName("email")
        val email: String?,

        @field:SerializedName("sso_userid")
        val ssoUserId: String?,

        @field:SerializedName("sso_username")
        val ssoUsername: String?,

        @field:SerializedName("sso_auth_token")
        val ssoAuthToken: String?,

        @field:SerializedName("sso_id_token")
        val ssoIdToken: String?,

        @field:SerializedName("sso_type")
        val ssoType: String,

        @field:SerializedName("country")
        val country: String,

        @field:SerializedName("app_version")
        val appVersion: String,

        @field:SerializedName("udid")
        val udid: String
)
