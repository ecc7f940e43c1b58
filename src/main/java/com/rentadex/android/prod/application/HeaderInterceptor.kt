/*
 * Adds app, device, locale, experiment and account headers to requests bound for the app's own API
 * hosts, and leaves other requests untouched. On both paths every response is passed to
 * FloodgateUtil.readExperimentsMetadata after the call completes.
 */
package com.rentadex.android.prod.application

import com.adjust.sdk.Adjust
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.lib_floodgate.util.DynamicString
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.segment.analytics.Analytics
import com.segment.analytics.Traits

import java.io.IOException
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Response

import unnamed.Base64Encoder

/**
 * Interceptor used to customize the request headers for all API calls
 */
class HeaderInterceptor
/**
 * Constructor
 * @param session - Session object for the API calls
 */(val session: Session) : Interceptor {

    /**
     * Interceptor method that intercepts all API calls and appends custom parameters to the requests
     * @param chain - Interceptor.Chain object that provides a request for the intercepted
     * API call
     * @return - Response for the intercepted API call
     * @throws IOException
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()

        // Matching is a substring test on the full URL, so a host name that appears anywhere in
        // it, such as in a query, also counts.
        if (!url.contains(RuntimeInformation.getServerName()) &&
            !url.contains(RuntimeInformation.getAcesV2Url()) &&
            !url.contains(RuntimeInformation.getPlacesApiUrl())) {
            val response = chain.proceed(request)
            FloodgateUtil.readExperimentsMetadata(response)
            return response
        }

        val runtimeInformation = session.runtimeInformation
        val builder = request.newBuilder()

        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new one.
        builder.addHeader("Accept-Language", runtimeInformation.localeHeader)

        builder.addHeader("X-App-Version", runtimeInformation.appVersionName)
        builder.addHeader("X-App-Platform", runtimeInformation.appPlatformHeader)
        builder.addHeader("X-App-Device", runtimeInformation.deviceHeader)
        builder.addHeader("X-App-Country", runtimeInformation.countryCode)

        val timeZone = TimeZone.getDefault()
        builder.addHeader("X-App-Time-Zone", timeZone.id)

        FloodgateUtil.serverExperimentVariant?.let { serverExperimentVariant ->
            var testHeader = DynamicString.TEST_HEADER_APPTIMIZE.value

            // A non-empty test value overrides the server variant, but X-APP-VARIANT is only sent
            // when the server variant itself is non-null.
            if (testHeader.isNullOrEmpty()) testHeader = null

            builder.addHeader("X-APP-VARIANT", testHeader ?: serverExperimentVariant)
        }

        // Experiments are sent as one JSON string, and only when the collection is non-empty.
        FloodgateUtil.serverExperiments?.also { experiments ->
            if (experiments.isNotEmpty()) {
                val gson = GsonHelper.getGson()
                val experimentsJsonString = gson.toJson(experiments)

                builder.addHeader("X-APP-EXPERIMENTS", experimentsJsonString!!)
            }
        }

        // Signed-in requests carry the display currency, Basic auth built from the Base64 of the
        // auth token, and the customer id. A null account or accountId throws here.
        if (session.hasSignedInAccount()) {
            val account: Account = session.signedInAccount!!
            builder.addHeader("X-App-Currency", account.displayCurrency.isoCode)
            val baseToken = Base64Encoder.stringToBase64(account.authToken)
            // Authorization is withheld for any URL containing credit_cards/confirm, while
            // currency and customer id are still sent.
            if (!url.contains("credit_cards/confirm")) {
                builder.addHeader("Authorization", "Basic $baseToken")
            }
            builder.addHeader("X-App-Customer-Id", account.accountId!!)
        }

        // Each of the next three identifiers is sent only when non-empty; an empty string is
        // treated as absent.
        var googleAdId: String? = session.mAndroidAdId
        if (googleAdId.isNullOrEmpty()) googleAdId = null

        if (googleAdId != null) {
            builder.addHeader("X-Google-Ad-Id", googleAdId)
        }

        var adid: String? = Adjust.getAdid()
        if (adid.isNullOrEmpty()) adid = null

        if (adid != null) {
            builder.addHeader("X-App-ADID", adid)
        }

        var androidId: String? = runtimeInformation.mAndroidId
        if (androidId.isNullOrEmpty()) androidId = null

        if (androidId != null) {
            builder.addHeader("X-Android-Id", androidId)
        }

        val payWithGoogleStatusHeader = if (session.mIsPayWithGoogleReady) {
            "eligible_device"
        } else {
            "ineligible_device"
        }

        builder.addHeader("X-App-Pay-With-Google-Status", payWithGoogleStatusHeader)

        // The Segment anonymous id is read from the traits map stored in the analytics context.
        builder.addHeader("X-Segment-Anonymous-Id",
                Analytics.with(session.app).analyticsContext.getValueMap<Traits>("traits", Traits::class.java).getString("anonymousId")
        )

        return chain.proceed(builder.build()).also {
            FloodgateUtil.readExperimentsMetadata(it)
        }
    }
}
