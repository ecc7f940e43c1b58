/*
 * Turns a messaging token into a signed push-registration call. It stamps the current time in RFC
 * 2822 form, signs that stamp together with the method, platform and IDs, and returns the
 * service's Completable.
 */
package com.rentadex.android.prod.zetta.api

import com.rentadex.android.prod.model.zetta.RegisterPushBody
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.lib_bug_reporting.model.HTException
import io.reactivex.Completable
import java.util.Locale
import org.joda.time.DateTime

internal class PushTokenRegistration(
    private val repo: ZettaRepo,
    private val androidId: String?,
    private val customerId: String?
) : (String) -> Completable {

    override fun invoke(token: String): Completable {
        val dateString = DateUtils.RFC2822FORMATTER.withLocale(Locale.US).print(DateTime.now())
        val defaultAuthorization = try {
            // A null androidId, an empty token and a null or empty customerId are dropped from the
            // signed parts.
            ZettaRepo.createSignatureForRequestParts(parts = listOfNotNull(dateString, "POST", "android", androidId, token.takeIf { it.isNotEmpty() }, customerId.takeUnless { it.isNullOrEmpty() })
            )
        } catch (e: Exception) {
            // A signing failure is reported, and an empty authorization is sent rather than
            // failing the Completable.
            HTException(e).notifyBugsnag()
            ""
        }

        val requestBody =
            RegisterPushBody(
                token,
                androidId.orEmpty(),
                customerId
            )

        return repo.service.run {
            // The request carries the same dateString that was signed.
            registerPushTokenCompletable(dateString, defaultAuthorization, requestBody)
        }
    }
}
