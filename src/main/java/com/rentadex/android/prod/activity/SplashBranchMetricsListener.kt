/*
 * Handles the Branch referral session finishing on the splash screen. It stores the referring
 * params on SplashActivity and reports them as an analytics event. On success it then decides
 * whether to request the launch modal, open an in-app destination link, sign in through Smart Lock
 * or a short-token login, and redeem a stored referral code. On a Branch error it logs and may
 * still request the launch modal with no location or params. Shared state lives in
 * SplashActivity's companion fields and in the activity's latch, which this listener counts down
 * when an account is already signed in.
 */
package com.rentadex.android.prod.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils


import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.BranchMetricsUtil
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.lib_floodgate.util.FeatureFlag

import io.branch.referral.Branch
import io.branch.referral.BranchError

import org.json.JSONObject

class SplashBranchMetricsListener(private val runnable: SplashActivity.BranchMetricsRunnable, private val activity: SplashActivity?) : Branch.BranchReferralInitListener {

    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        // With no activity the Branch result is dropped and mReferringParams is not stored.
        if (activity == null) {
            return
        }
        SplashActivity.mReferringParams = referringParams
        // First-time users who haven't seen the FTUE yet don't get the launch modal
        val user = activity.session
        // This flag blocks the launch-modal request in both the success and the error branch.
        val showARTrialExplanation = user.mIsFirstTimeUser && !user.mFTUESShown
        var locationLinkName = ""
        try {
            if (referringParams != null && referringParams.length() > 0) {
                // Starts from the general metrics data for this activity and adds an entry for
                // every referring param.
                val nullSafeProperties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(activity))
                val iter = referringParams.names()
                if (null != iter) {
                    for (i in 0 until iter.length()) {
                        val key = iter.getString(i)
                        // Each referring param is reported with a "branch_" prefix
                        nullSafeProperties
                                .put(referringParams.optString(key), "branch_$key")
                    }
                }
                Analytics.trackEvent("app.branch_metrics_link.opened", nullSafeProperties)
            }
        } catch (ex: Exception) {
            // A failure while building or sending the event is only logged, so the referral
            // handling below still runs.
            ErrorLogger.analyticsError("app.branch_metrics_link.opened", ex)
        }
        if (error == null) {
            val location = activity.lastLocation
            if (referringParams != null && referringParams.length() > 0) {
                // The referral modal is chosen only when client_referrals_v3_landing_page equals
                // landing_page, ignoring case; a missing key gives an empty string and so false,
                // and with empty params the flag keeps its earlier value.
                SplashActivity.mShowReferralModal = referringParams.optString("client_referrals_v3_landing_page").equals("landing_page", ignoreCase = true)
                locationLinkName = referringParams.optString("referring_destination")
            }
            // The launch modal is requested only when no referral modal will show and the FTUE
            // rule does not apply.
            if (!SplashActivity.mShowReferralModal && !showARTrialExplanation) {
                activity.apiClient.requestLaunchModal(location, referringParams, SplashActivity.mLaunchModalCallback)
            }
            if (!TextUtils.isEmpty(locationLinkName)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(locationLinkName))
                // Restricting the intent to this app's package means only its own activities can
                // take the destination, and the splash finishes only if one resolves and it is not
                // the splash itself.
                intent.setPackage(activity.application.packageName)
                val resolveInfo = intent.resolveActivity(activity.packageManager)
                if (resolveInfo != null
                        && activity.componentName != resolveInfo) {
                    activity.startActivity(intent)
                    activity.finish()
                }
            }

            // Without a signed-in account the user is signed in here; with one, the latch is
            // counted down instead.
            if (!activity.session.hasSignedInAccount()) {
                if (FeatureFlag.FLAG_SPLASH_SCREEN_SMART_LOCK.isFeatureFlagOn) {
                    // A true USER_SIGNED_OUT value in the ACCOUNT_KEY preferences, false by
                    // default, skips Smart Lock and goes straight to the short-token login.
                    val userSignedOut = activity.getSharedPreferences("ACCOUNT_KEY", 0).getBoolean("USER_SIGNED_OUT", false)
                    if (!userSignedOut && !activity.session.hasSignedInAccount()) {
                        // The activity serves as the context and as both connection listeners, and
                        // the client is kept on the activity.
                        val builder = GoogleApiClient.Builder(activity,
                                activity, activity)
                        builder.addApi(Auth.CREDENTIALS_API)
                        val googleApiClient = builder.build()
                        activity.mGoogleApiClient = googleApiClient
                        googleApiClient.connect()

                        val credentialRequest = CredentialRequest.Builder()
                                .setPasswordLoginSupported(true)
                                .setAccountTypes(IdentityProviders.GOOGLE)
                                .build()
                        // The request asks for password logins and Google accounts; success hands
                        // the credential to the activity, while failure lets the activity try to
                        // resolve the status and then falls back to the short-token login.
                        Auth.CredentialsApi.request(googleApiClient, credentialRequest).setResultCallback(ResultCallback { credentialRequestResult ->
                            if (credentialRequestResult.status.isSuccess) {
                                Analytics.trackWithHasPassword("splash_screen_smart_lock_events", "success_credential_request", activity)
                                activity.onCredentialRetrieved(credentialRequestResult.credential)
                            } else {
                                Analytics.trackWithHasPassword("splash_screen_smart_lock_events", "failed_credential_request", activity)
                                activity.resolveResult(credentialRequestResult.status)
                                activity.loginWithShortToken()
                            }
                        })
                    } else if (userSignedOut) {
                        activity.loginWithShortToken()
                    }
                } else activity.loginWithShortToken()
            } else {
                activity.mLatch.countDown()
            }

            // A stored referral code is redeemed only if the session has a signed-in account at
            // this point and the code is non-empty.
            val hasReferral = BranchMetricsUtil.getReferralCode(activity)

            if (activity.session.hasSignedInAccount() && !TextUtils.isEmpty(hasReferral)) {
                activity.apiClient.redeemPromoCode(hasReferral, BranchMetricsRunnableRedeemCallback(activity))
            }
        } else {
            // On a Branch error no referral, deep link or sign-in handling runs, and the
            // referral-modal flag is not consulted.
            ErrorLogger.error(error.message)
            if (!showARTrialExplanation) {
                activity.apiClient.requestLaunchModal(null, null, SplashActivity.mLaunchModalCallback)
            }
        }
    }
}
