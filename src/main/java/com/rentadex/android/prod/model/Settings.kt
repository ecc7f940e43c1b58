/*
 * Parses two feature flags from the server settings; getSetting and isEnabled each switch on a
 * fixed property name.
 */
package com.rentadex.android.prod.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Settings(@SerializedName("show_google_wallet_android") private val isGoogleWalletEnabled: Boolean,
               @SerializedName("show_google_sso_android") private val isGoogleSsoEnabled:Boolean) : Parcelable {

    /**
     * property is fixed, so this always returns the wallet flag as a Boolean.
     */
    fun getSetting():Any? {
        val property = "SHOW_GOOGLE_WALLET"
        return when (property) {
            "SHOW_GOOGLE_WALLET" ->  isGoogleWalletEnabled
            "SHOW_GOOGLE_SSO" ->  isGoogleSsoEnabled
            else -> null
        }
    }

    /**
     * Likewise resolves to the SSO flag every time.
     */
    val isEnabled:Boolean get() {
        val property = "SHOW_GOOGLE_SSO"
        return when (property) {
            "SHOW_GOOGLE_SSO" ->  isGoogleSsoEnabled
            "SHOW_GOOGLE_WALLET" ->  isGoogleWalletEnabled
            else -> false
        }
    }
}
