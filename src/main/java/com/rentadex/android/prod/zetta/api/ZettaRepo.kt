package com.rentadex.android.prod.zetta.api

import android.content.Context
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.ZettaApi
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.base.session.SessionPreferences
import com.rentadex.android.prod.util.Base64
import com.rentadex.lib_architecture.singleton.SingletonHolder
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.Single
import java.io.UnsupportedEncodingException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ZettaRepo(dependencies: Dependencies) {

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so one is appended after the
     * Zetta URL.
     */
    public val service : ZettaApi = dependencies.rentaDexClient.retrofit().newBuilder()
        .run { baseUrl("${RuntimeInformation.mZettaUrl}/") }
        .run { build().create(ZettaApi :: class.java) }

    public val sessionStorage = SessionPreferences(dependencies.applicationContext)

    /**
     * Registers this device's messaging token with the push service for the customer. The stored
     * flag is cleared when the registration starts and set once the server has taken the token.
     */
    fun register(androidId: String?, customerId: String?): Completable =
        Single.create<String> { emitter ->
            // The messaging token, as MessagingTokenSingle fetches it.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener(Function1Consumer(GetMessagingTokenCallback(emitter)))
                .addOnFailureListener { error -> emitter.onError(error) }
        }
            .doOnSubscribe(CompletableAdapter(ClearPushTokenFlag(this)))
            .flatMapCompletable(CompletableAdapter(PushTokenRegistration(this, androidId, customerId)))
            .doOnComplete(PushTokenFlagAction(this))

    /** This device's messaging token (shown on the debug preferences). */
    fun getFirebaseToken(): Single<String> = Single.create(MessagingTokenSingle())

    public class Dependencies(
        val applicationContext: Context ,
        val rentaDexClient: RentaDexClient ,
    )

    public companion object : SingletonHolder<ZettaRepo, Dependencies>(::ZettaRepo) {

        /**
         * Joins the request parts with newlines, signs them with HMAC-SHA256
         * and returns the signature Base64 encoded.
         */
        public fun createSignatureForRequestParts(parts: List<String>): String {
            // Part order matters: the same parts in another order give a different payload and a
            // different signature. An empty list signs an empty payload.
            val payload = parts.joinToString(separator = "\n" , prefix = "" , postfix = "" , limit = -1 , truncated = "")
            val sha256_HMAC = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec("HMAC_SECRET_PLACEHOLDER".toByteArray(), "HmacSHA256")
            sha256_HMAC.init(secretKey)
            val digest = sha256_HMAC.doFinal(payload.toByteArray())
            val encoded = try {
                // Base64 output is plain ASCII, and US-ASCII is a charset every Java platform must
                // support, so the catch should never run. It turns the checked exception into an
                // AssertionError.
                java.lang.String(Base64.encode(digest) , "US-ASCII").toString()
            } catch (e: UnsupportedEncodingException) {
                throw AssertionError(e)
            }
            return when {
                encoded.isEmpty() -> ""
                else              -> encoded
            }
        }
    }
}
