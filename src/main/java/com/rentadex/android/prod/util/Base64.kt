package com.rentadex.android.prod.util

/**
 * Base64 without line breaks, as request headers need it.
 */
object Base64 {

    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP)
}
