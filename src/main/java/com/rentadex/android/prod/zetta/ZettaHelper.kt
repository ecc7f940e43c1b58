/*
 * Registers and unregisters this device's push token with a Zetta server through the app's API
 * client, and records each request's outcome in the SESSION_KEY shared preferences. Each method
 * writes a flag before queuing its call and flips it only when the call completes. A flag left at
 * its pre-call value therefore marks a request that failed or has not finished yet. Both methods
 * format one date string and pass that same string to the request and to the authorization value,
 * so the two carry one timestamp.
 */
package com.rentadex.android.prod.zetta

import android.content.Context

import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.VoidOperationCallback
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.zetta.RegisterPushBody
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger

import java.util.Locale

import org.joda.time.DateTime

object ZettaHelper {
    /**
     * Persist the registration to a Zetta server.
     */
    @JvmStatic
    fun sendRegistrationToServer(token: String, app: RentaDexApplication) {
        // Maintain state in SharedPreferences
        app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
            .putBoolean("ZETTA_REGISTERED_PUSH_TOKEN", false).apply()
        val api = app.api
        val androidId = app.runtimeInformation.mAndroidId
        var accountId: String? = null
        // accountId stays null when no account is signed in, and that null is passed on to both
        // the authorization and the body.
        if (app.session.hasSignedInAccount()) {
            accountId = app.session.signedInAccount.accountId
        }

        // Start the API call
        val callback = object : VoidOperationCallback() {
            // Runs only on success; on error the flag keeps the false written at the start.
            override fun onCallCompleted() {
                // Set the registered state to true!
                app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE)
                    .edit().putBoolean("ZETTA_REGISTERED_PUSH_TOKEN", true)
                    .apply()
            }

            // Errors are only logged, with no retry.
            override fun onErrorOccurred(error: RentaDexException) {
                ErrorLogger.error(error)
            }
        }

        val requestDateTime = DateTime.now()
        // Locale.US keeps the formatted text independent of the device language.
        val dateStr = DateUtils.RFC2822FORMATTER.withLocale(Locale.US).print(requestDateTime)

        val zettaApi = api.zettaApi
        // Token, device id and account id go into both the authorization value and the request
        // body.
        val call = zettaApi.registerPushToken(
            dateStr, RentaDexClient.createZettaAuthorization(
                dateStr, "POST",
                token, androidId, accountId
            ), RegisterPushBody(token, androidId, accountId)
        )
        // The request runs asynchronously, and its outcome reaches the callback above through
        // DefaultCallback.
        call.enqueue(DefaultCallback(api, callback))
    }

    /**
     * Unregister the device from the server
     */
    @JvmStatic
    fun sendUnregistrationToServer(app: RentaDexApplication) {
        // Maintain state in SharedPreferences
        app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
            .putBoolean("ZETTA_PENDING_UNREGISTER", true).apply()

        val api = app.api
        val androidId = app.runtimeInformation.mAndroidId

        val callback = object : VoidOperationCallback() {
            // Runs only on success; if the call fails, the pending flag stays true.
            override fun onCallCompleted() {
                // Clear the pending unregister flag
                app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE)
                    .edit().putBoolean("ZETTA_PENDING_UNREGISTER", false)
                    .apply()
            }

            override fun onErrorOccurred(error: RentaDexException) {
                ErrorLogger.error(error)
            }
        }

        val requestDateTime = DateTime.now()
        val dateStr = DateUtils.RFC2822FORMATTER.withLocale(Locale.US).print(requestDateTime)

        val zettaApi = api.zettaApi
        // Unregistration is signed for DELETE with no token or account, only the device id, which
        // is also the request argument.
        val call = zettaApi.unregisterPushToken(
            dateStr, RentaDexClient.createZettaAuthorization(
                dateStr, "DELETE", null, androidId, null
            ), androidId
        )
        call.enqueue(DefaultCallback(api, callback))
    }
}
