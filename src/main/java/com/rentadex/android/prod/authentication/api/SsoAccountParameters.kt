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
        val first_name: String?,

        @field:SerializedName("last_name")
        val last_name: String?,

        @field:SerializedName("email")
        val email: String?,

        @field:SerializedName("sso_userid")
        val sso_id: String?,

        @field:SerializedName("sso_username")
        val sso_username: String?,

        @field:SerializedName("sso_auth_token")
        val sso_token: String?,

        @field:SerializedName("sso_id_token")
        val sso_id_token: String?,

        @field:SerializedName("sso_type")
        val sso_source: String,

        @field:SerializedName("country")
        val country_code: String,

        @field:SerializedName("app_version")
        val android_version: String,

        @field:SerializedName("udid")
        val android_version_device: String
)
