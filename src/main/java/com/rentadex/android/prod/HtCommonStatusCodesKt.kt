@file:JvmName("HtCommonStatusCodesKt")

package com.rentadex.android.prod

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.rentadex.lib_bug_reporting.model.BugSeverity
import com.rentadex.lib_bug_reporting.model.HTException

/**
 * Every path reports the exception; the listed codes still continue through success(null), and any
 * other code goes to failure.
 */
fun <T> handlePlayServicesCommonStatusCodes(e: ApiException,
                                            action: String?,
                                            success: (T?) -> Unit,
                                            failure: (Exception) -> Unit) {
    when (e.statusCode) {
        // Account and configuration errors are reported at ERROR severity, but they still do not
        // fail the caller.
        CommonStatusCodes.INVALID_ACCOUNT,
        CommonStatusCodes.DEVELOPER_ERROR -> {
            /*
            > INVALID_ACCOUNT - The client attempted to connect to the service with an invalid account name
                                specified.
            > DEVELOPER_ERROR - Thrown when one of the @link GoogleApiClient} configuration mistakes is detected.
            */
            HTException(e).notifyBugsnag(action, BugSeverity.ERROR)
            success.invoke(null)
        }
        CommonStatusCodes.INTERNAL_ERROR,
        CommonStatusCodes.ERROR,
        CommonStatusCodes.API_NOT_CONNECTED -> {
            /*
            > INTERNAL_ERROR - The connection is being rejected due to some kind of internal error on the
                               Google Play services side.
            */
            HTException(e).notifyBugsnag(action)
            success.invoke(null)
        }
        else -> {
            HTException(e).notifyBugsnag(action)
            failure.invoke(e)
        }
    }
}
