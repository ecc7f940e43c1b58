/*
 * Forwards a received token string to a Single emitter as its success value.
 */
package com.rentadex.android.prod.zetta.api

import io.reactivex.SingleEmitter

internal class GetMessagingTokenCallback(private val emitter: SingleEmitter<String>) : (String) -> Unit {
    override fun invoke(token: String) {
        emitter.onSuccess(token)
    }
}
