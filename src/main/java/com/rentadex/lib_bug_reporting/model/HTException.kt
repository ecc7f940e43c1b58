/*
 * Wraps a throwable with optional user-facing text so a screen can show a readable message, report
 * the failure to Bugsnag, and pass the error between components as a Parcelable. Every public
 * constructor feeds the four-argument one, getErrorMessage picks text by a fixed precedence, and
 * writeToParcel and CREATOR must read and write fields in the same order.
 */
package com.rentadex.lib_bug_reporting.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.R
import com.rentadex.lib_bug_reporting.util.notifyBugsnag as reportToBugsnag
import com.rentadex.lib_bug_reporting.util.standardNetworkMessage

class HTException : Exception, Parcelable {

    constructor(throwable: Throwable) : this(
        null,
        null,
        throwable
    )

    constructor(message: String?, throwable: Throwable, userFriendlyResId: Int?) : this(
        message,
        null,
        throwable = throwable,
        userFriendlyResId
    )

    constructor(userFriendlyMessageResId: Int?, throwable: Throwable) : this(
        null,
        userFriendlyMessageResId,
        throwable
    )

    constructor(
        userFriendlyMessage: String?,
        userFriendlyMessageResId: Int?,
        throwable: Throwable?,
        userFriendlyFallbackResId: Int? = null
    ) {
        this.userFriendlyMessageResId = userFriendlyMessageResId
        this.userFriendlyMessage = userFriendlyMessage
        this.cause = throwable
        this.userFriendlyFallbackResId = userFriendlyFallbackResId
    }

    private val userFriendlyMessageResId: Int?
    private val userFriendlyMessage: String?
    override val cause: Throwable?
    private val userFriendlyFallbackResId: Int?

    fun getErrorMessage(context: Context): String {
        // Precedence: message resource, then non-blank literal message, then the cause's text,
        // then the fallback resource, then the generic string; a blank userFriendlyMessage such as
        // "  " falls through.
        if (userFriendlyMessageResId != null) {
            return context.getString(userFriendlyMessageResId)
        }
        if (!userFriendlyMessage.isNullOrBlank()) {
            return userFriendlyMessage
        }
        // A cause with a blank localized message is skipped entirely, so no mapped network
        // resource is looked up for it; otherwise a mapped resource id beats the raw cause text.
        cause?.takeIf { !it.localizedMessage.isNullOrBlank() }?.let { throwable ->
            val causeMessageResId = throwable.standardNetworkMessage()
            if (causeMessageResId != null) {
                return context.getString(causeMessageResId)
            }
            return throwable.localizedMessage
        }
        if (userFriendlyFallbackResId != null) {
            return context.getString(userFriendlyFallbackResId)
        }
        return context.getString(R.string.error_conditions_generic)
    }

    fun notifyBugsnag(manualContext: String? = null, severity: BugSeverity = BugSeverity.WARNING) {
        // run returns Unit, which is non-null, so the elvis branch runs only when cause is null.
        cause?.run {
            reportToBugsnag(manualContext, severity)
        } ?: Unit.run {
            // Without a cause, this exception itself is reported
            this@HTException.reportToBugsnag(manualContext, severity)
            Unit
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(userFriendlyMessage)
        // Nullable ints are written as a 0/1 presence flag followed by the value when present.
        if (userFriendlyMessageResId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(userFriendlyMessageResId)
        }
        writeSerializable(cause)
        if (userFriendlyFallbackResId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(userFriendlyFallbackResId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HTException> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Named arguments are evaluated in the order written, which matches the write order:
            // string, flagged message id, cause, flagged fallback id.
            HTException(
                userFriendlyMessage = readString(),
                userFriendlyMessageResId = when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readInt()
                },
                throwable = readSerializable() as Throwable?,
                userFriendlyFallbackResId = when {
                    parcel.readInt() == 0 -> null
                    else -> parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<HTException?> {
            return arrayOfNulls(size)
        }
    }
}
