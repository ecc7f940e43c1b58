/*
 * Gson request body that sends the SMS verification code.
 */
package com.rentadex.android.prod.model.phone_verification

import com.google.gson.annotations.SerializedName

data class SmsCodeRequestBody(@SerializedName("verification_code") val verificationCode: String?)
