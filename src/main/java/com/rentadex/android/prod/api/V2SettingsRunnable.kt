/*
 * When run, enqueues the client's v2 settings call with a DefaultCallback built from the client
 * and the given callback.
 */
package com.rentadex.android.prod.api

class V2SettingsRunnable(
        private val client: RentaDexClient,
        private val callback: OperationCallback<*>
) : Runnable {
    override fun run() {
        client.v2Api.settings.enqueue(DefaultCallback(client, callback))
    }
}
