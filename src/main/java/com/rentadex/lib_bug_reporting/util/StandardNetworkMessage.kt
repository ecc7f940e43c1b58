package com.rentadex.lib_bug_reporting.util

import com.rentadex.android.prod.R
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The app's message for a network failure: the string resource to show for a timeout or a lost
 * connection, or null for any other throwable.
 */
fun Throwable.standardNetworkMessage(): Int? = when (this) {
    is SocketTimeoutException, is InterruptedIOException -> R.string.error_timeout
    is UnknownHostException, is ConnectException -> R.string.message_no_connection
    is IOException -> R.string.unable_to_connect_to_internet_dialog_message
    else -> null
}
