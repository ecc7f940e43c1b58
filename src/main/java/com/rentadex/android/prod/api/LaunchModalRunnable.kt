/*
 * Fetches the launch modal when run by sending the stored body to the v3 API asynchronously and
 * delivering the response through a DefaultCallback wrapping the given callback.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.launchmodel.LaunchModalBody

class LaunchModalRunnable(private val client: RentaDexClient, private val launchModalBody: LaunchModalBody, promotionalModalViewSafeOperationCallback: OperationCallback<*>) : Runnable {
    private val callback: OperationCallback<*>

    init {
        this.callback = promotionalModalViewSafeOperationCallback
    }

    override fun run() {
        client.v3Api.getLaunchModal(launchModalBody).enqueue(DefaultCallback(client, callback))
    }
}
