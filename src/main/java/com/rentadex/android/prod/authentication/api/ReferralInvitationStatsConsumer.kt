/*
 * Forwards each value to a stored one-argument function and drops whatever it returns.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.functions.Consumer

class ReferralInvitationStatsConsumer(private val `abstract`: Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        (`abstract` as (Any?) -> Any?).invoke(value)
    }

}
