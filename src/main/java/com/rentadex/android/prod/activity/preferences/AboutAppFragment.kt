/*
 * Builds an about-the-app preference screen from an XML resource and, for debug runtimes, appends
 * a "Debug" category of programmatically created developer preferences. The fixed preferences are
 * looked up by key after inflation and given click handlers that record analytics events, launch
 * app URLs, open an email chooser or start app rating. The debug entries change shared runtime
 * state (RuntimeInformation, ImageUtils, Http2Interceptor and Apptimize) or copy values to the
 * clipboard. The application reference is assigned at the start of onViewCreated and every later
 * step reads it. A push-token subscription is held in a CompositeDisposable and cleared when the
 * view is destroyed.
 */
package com.rentadex.android.prod.activity.preferences

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import com.apptimize.Apptimize
import com.facebook.network.connectionclass.ConnectionQuality
import com.google.android.material.snackbar.Snackbar
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.account.UserProfileActivity
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Http2Interceptor
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.presenters.ProfilePaymentLoadingOrServerNameCallbacks
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MessageUtils
import com.rentadex.android.prod.webview.models.RentaDexUrl
import com.rentadex.android.prod.zetta.api.ZettaRepo
import com.rentadex.region.Region

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Arrays
import java.util.Comparator

/**
 * Preference fragment whose static entries come from R.xml.preferences in onCreatePreferences,
 * which runs before onViewCreated, so the lookups in onViewCreated can find them.
 */
class AboutAppFragment : PreferenceFragmentCompat() {

    /**
     * Set in onViewCreated while the fragment is added. Later reads in onViewCreated and in the
     * click listeners depend on it, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: RentaDexApplication

    companion object {
        /**
         * Key of the "Use HTTP2" debug checkbox, so its checked state is stored under this name.
         */
        const val HTTP2 = "HTTP2"
    }

    /**
     * Each of these is filled by findPreference in onViewCreated and then dereferenced with !!, so
     * each key string must exist in R.xml.preferences or a NullPointerException follows.
     */
    var twitterPreference: Preference? = null
    var facebookPreference: Preference? = null
    var instagramPreference: Preference? = null
    var aboutRentaDexPreference: Preference? = null
    var corporateDetailsPreference: Preference? = null
    var wereHiringPreference: Preference? = null
    var hotelsSignUpWithUsPreference: Preference? = null
    var rateUsPreference: Preference? = null
    var feedbackPreference: Preference? = null
    var priceGuaranteePreference: Preference? = null
    var privacyPreference: Preference? = null
    var termsPreference: Preference? = null
    var openSourcePreference: Preference? = null

    /**
     * Only inflates the XML. Listeners, visibility and the debug category are applied later in
     * onViewCreated, once the view exists.
     */
    override fun onCreatePreferences(savedInstanceState: android.os.Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
    }

    /**
     * Holds the subscription to the push-token request. clear() disposes what it holds and leaves
     * the container usable, so a recreated view can add new subscriptions to it.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Clearing before super disposes the pending push-token request, so its success callback
     * cannot set a summary on a preference whose view has been torn down.
     */
    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Steps run in a fixed order: resolve the application, build the debug category, look up the
     * static preferences, strip icon space, set corporate-details visibility, format the version
     * title, then attach click listeners. Every step after the first reads application.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isAdded) {
            // The host activity must be a RentaDexActivity, or this cast throws
            // ClassCastException.
            application = (requireActivity() as RentaDexActivity).rentaDexApplication
        }

        // The debug category is built only when the runtime reports a debug build. In other builds
        // only the XML preferences appear.
        if (isAdded && application.runtimeInformation.isDebug) {

            val active = requireActivity()

            // Entries are collected here, then sorted by title and added to the category at the
            // end of this block. The order in which they are created below therefore does not set
            // the display order.
            val debugPreferences = ArrayList<Preference>()

            // The category is added to the screen right away, so it is already in the hierarchy
            // when the sorted entries are attached to it later.
            val category = PreferenceCategory(active).apply {
                title = "Debug"
                layoutResource = R.layout.preference_category_title
            }
            preferenceScreen.addPreference(category)

            // Dynamic DEBUG preferences.
            val rentaDexServer = RuntimeInformation.mRentaDexServer
            // Not persisted. The field is seeded from the current server each time the screen is
            // built, and edits change RuntimeInformation and rebuild the API client.
            val serverPreference = EditTextPreference(active).apply {
                key = "server_name"
                dialogLayoutResource = R.layout.preference_dialog_edittext
                title = "Server Name"
                setDefaultValue(rentaDexServer)
                isPersistent = false
                summary = rentaDexServer
                text = rentaDexServer
                onPreferenceChangeListener = ProfilePaymentLoadingOrServerNameCallbacks(this@AboutAppFragment)
            }
            debugPreferences.add(serverPreference)

            // Multi-select header values that are not persisted, so the choice is lost when the
            // screen is rebuilt. The entry values are the same strings as the entries.
            val customHeaderPref = MultiSelectListPreference(active).apply {
                key = "debug_header_values_key"
                title = "Server Debug Header"
                isPersistent = false
                summary = null
                if (!TextUtils.isEmpty(summary)) {
                    values = HashSet(summary.toString().split("\n"))
                }
                entries = arrayOf(
                    "Sift fail",
                    "Sift 0.55",
                    "Sift 0.85",
                    "TS nonmobile number",
                    "TS block",
                    "TS error",
                    "TS pass",
                    "hotel-list-cap: force-nearby-markets"
                )
                entryValues = entries
                // The summary shows the chosen values joined by newlines in the set's iteration
                // order. For example, choosing "TS block" and "TS pass" gives a two-line summary.
                // Returning true accepts the change.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    preference.summary = (newValue as Set<*>).joinToString("\n")
                    true
                }
            }
            debugPreferences.add(customHeaderPref)

            // Single-choice variant header, not persisted. When a value is picked, its string
            // becomes the summary.
            val serverExperimentVariant = ListPreference(active).apply {
                key = "debug_server_experiment_variant_key"
                title = "Server Experiment Variant Header"
                isPersistent = false
                summary = null
                if (!TextUtils.isEmpty(summary)) {
                    value = summary.toString()
                }
                entries = arrayOf(
                    "control",
                    "x_viewing",
                    "last_booked",
                    "booked_x_times",
                    "last_booked_and_x_viewing",
                    "x_viewing_and_last_booked"
                )
                entryValues = entries
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    preference.summary = newValue as String
                    true
                }
            }
            debugPreferences.add(serverExperimentVariant)

            // Unlike most entries here, this checkbox is persistent, so its state is stored under
            // its key. The listener accepts every change.
            val resortFeesEnabled = CheckBoxPreference(active).apply {
                key = "debug_resort_fees_key"
                title = "Resort Fees Enabled"
                isChecked = false
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ -> true }
                isPersistent = true
            }
            debugPreferences.add(resortFeesEnabled)

            // Free-text header value, not persisted. The summary mirrors the entered text, and a
            // null value clears the summary.
            val customServerExperimentsPref = EditTextPreference(active).apply {
                key = "debug_server_experiments_key"
                dialogLayoutResource = R.layout.preference_dialog_edittext
                title = "Server Experiments Header"
                isPersistent = false
                summary = null
                if (!TextUtils.isEmpty(summary)) {
                    text = summary.toString()
                }
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    preference.summary = (newValue as String?)
                    true
                }
            }
            debugPreferences.add(customServerExperimentsPref)

            val useHttps = RuntimeInformation.mUseHttps
            // This checkbox has no key and is not persisted. It starts from
            // RuntimeInformation.mUseHttps, and each toggle re-applies the current server name
            // with the new https flag, so only the scheme setting changes.
            val useHttpsPref = CheckBoxPreference(active).apply {
                title = "Connect via https"
                setDefaultValue(useHttps)
                isPersistent = false
                onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                        RuntimeInformation.setServerName(RuntimeInformation.mRentaDexServer,
                            newValue as Boolean)
                        return true
                    }
                }

            }
            debugPreferences.add(useHttpsPref)

            // The selected name is mapped to a number in ImageUtils.sConnectionClassQuality. POOR
            // gives 0 and MODERATE gives 41. EXCELLENT, GOOD and UNKNOWN give 75, and so does
            // UNCHANGED, which maps to null and falls to the else branch.
            // ConnectionQuality.valueOf is only reached for the enum names listed as entries.
            val connectionClassDebugPref = ListPreference(active).apply {
                key = "debug_connection_class"
                title = "Force Connection Quality"
                isPersistent = false
                summary = "UNCHANGED"
                entries = arrayOf(
                    "UNCHANGED", "EXCELLENT", "GOOD", "MODERATE", "POOR", "UNKNOWN"
                )
                entryValues = entries
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    val qualityName = newValue as String
                    ImageUtils.sConnectionClassQuality = when (
                        if ("UNCHANGED" == qualityName) null else ConnectionQuality.valueOf(qualityName)) {
                        ConnectionQuality.POOR -> 0
                        ConnectionQuality.MODERATE -> 41
                        else -> 75
                    }
                    preference.summary = qualityName
                    true
                }
            }
            debugPreferences.add(connectionClassDebugPref)

            // Starts unchecked and is not persisted. Each toggle passes the new flag, together
            // with this preference's SharedPreferences, to
            // RuntimeInformation.setShowImageQualityIndicator.
            val showQualityPref = CheckBoxPreference(active).apply {
                title = "Show Image Quality Indicator"
                key = "show_quality_indicator"
                setDefaultValue(false)
                isPersistent = false
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    RuntimeInformation.setShowImageQualityIndicator(preference.sharedPreferences, newValue as Boolean)
                    true
                }
            }
            debugPreferences.add(showQualityPref)

            // This checkbox, and the later ones with a key but no isPersistent=false, keep the
            // default persistence, so each toggle is stored under its key in the preference store.
            val alwaysReviewPref = CheckBoxPreference(active).apply {
                title = "Force booking review"
                setDefaultValue(false)
                key = "ALWAYS_PROMPT_BOOKING_REVIEW"
            }
            debugPreferences.add(alwaysReviewPref)

            val neverGetSessionIdPref = CheckBoxPreference(active).apply {
                title = "Force never retrieve session IDs"
                setDefaultValue(false)
                key = "NEVER_GET_SESSION_ID"
            }
            debugPreferences.add(neverGetSessionIdPref)

            val triggerRateHotelNotificationPref = Preference(active).apply {
                key = "TRIGGER_RATE_HOTEL_NOTIFICATION"
                title = "Trigger Rate Your Stay Push"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { true }
            }
            debugPreferences.add(triggerRateHotelNotificationPref)

            val alwaysReviewAppPref = CheckBoxPreference(active).apply {
                title = "Force app rating"
                setDefaultValue(false)
                key = "ALWAYS_PROMPT_APP_RATING"
            }
            debugPreferences.add(alwaysReviewAppPref)

            // RuntimeInformation.mModalId uses -1 for no forced modal, which shows as "No". Input
            // is parsed with toIntOrNull, so "12" stores 12 with summary "12", while an empty
            // entry stores -1 with summary "No".
            val forceModalPreference = EditTextPreference(active).apply {
                key = "forced_modal"
                dialogLayoutResource = R.layout.preference_dialog_edittext_input_number
                title = "Force Launch Modal"
                val forcedModalId = RuntimeInformation.mModalId
                // Formats the id in base 10. Only the -1 sentinel is turned into null.
                val forcedModalIdString = if (forcedModalId == -1) null else Integer.toString(forcedModalId, 10)
                setDefaultValue(forcedModalIdString)
                isPersistent = false
                summary = forcedModalIdString ?: "No"
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    val modalId = newValue as String
                    RuntimeInformation.mModalId = modalId.toIntOrNull() ?: -1
                    preference.summary = if (TextUtils.isEmpty(modalId)) "No" else modalId
                    true
                }
            }
            debugPreferences.add(forceModalPreference)

            // Starts at 7 and is not persisted. The listener only updates the summary to the
            // entered string.
            val latestCheckInDate = EditTextPreference(active).apply {
                key = "latest_check_in_date_key"
                dialogLayoutResource = R.layout.preference_dialog_edittext_input_number
                title = "How far in advance to check-in"
                val value = Integer.toString(7, 10)
                setDefaultValue(value)
                isPersistent = false
                summary = value
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    preference.summary = newValue as String
                    true
                }
            }
            debugPreferences.add(latestCheckInDate)

            // Starts at 5 and is not persisted. As with the entry above, only the summary follows
            // what is typed.
            val maximumNumberOfNightsStay = EditTextPreference(active).apply {
                key = "maximum_number_of_nights_key"
                dialogLayoutResource = R.layout.preference_dialog_edittext_input_number
                title = "Maximum number of nights stay"
                val value = Integer.toString(5, 10)
                setDefaultValue(value)
                isPersistent = false
                summary = value
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    preference.summary = newValue as String
                    true
                }
            }
            debugPreferences.add(maximumNumberOfNightsStay)

            // The default is read from the stored value under the same key, and the checkbox stays
            // persistent, so the box reflects and updates that stored boolean.
            val skipActiveBooking = CheckBoxPreference(active).apply {
                title = "Skip Active Booking launch"
                setDefaultValue(
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("SKIP_ACTIVE_BOOKING", false)
                )
                key = "SKIP_ACTIVE_BOOKING"
            }
            debugPreferences.add(skipActiveBooking)

            val enableLinkCanary = CheckBoxPreference(active).apply {
                title = "Enable Leak Canary"
                setDefaultValue(
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("ENABLE_LINK_CANARY", false)
                )
                key = "ENABLE_LINK_CANARY"
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ -> true }
            }
            debugPreferences.add(enableLinkCanary)

            // These two arrays are parallel: the label at index i belongs to the variant id at
            // index i. Index 0 pairs "None" with "-1", and the listener below relies on that
            // position.
            val apptimizeExperiments = arrayOf(
                "None",
                "Insight Panel: Control",
                "Insight Panel: Toggle",
                "Insight Panel: Button"
            )
            val apptimizeVariants =
                arrayOf("-1", "1326901", "1326911", "1326921")
            val apptimizeForcedVariant = application.runtimeInformation.forcedApptimizeVariant
            val apptimizeExperimentPreference = ListPreference(active).apply {
                key = "forced_apptimize_variant"
                title = "Apptimize Experiment Variant"
                isPersistent = false
                // Finds the position of the currently forced variant. If it is not one of the
                // listed ids, the index is -1, and the summary and value stay unset.
                val forcedVariantIndex =
                    Arrays.asList(*apptimizeVariants)
                        .indexOf(apptimizeForcedVariant)
                if (forcedVariantIndex != -1) {
                    summary = apptimizeExperiments[forcedVariantIndex]
                    value = apptimizeForcedVariant
                }
                entries = apptimizeExperiments
                entryValues = apptimizeVariants
                onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                    override fun onPreferenceChange(
                        preference: Preference, newValue: Any
                    ): Boolean {
                        // Position of the picked id in the variant list. Since the entry values
                        // come from apptimizeVariants, a user pick lies in 0 to 3.
                        val newVariantIndex =
                            Arrays.asList(*apptimizeVariants)
                                .indexOf(newValue as String)
                        // The picked id is stored as the forced variant before the branch below
                        // runs.
                        application
                            .runtimeInformation
                            .forcedApptimizeVariant = newValue
                        if (newVariantIndex != -1) {
                            preference.summary =
                                apptimizeExperiments[newVariantIndex]
                        }
                        // Picking "None" (index 0, value "-1") clears all forced Apptimize
                        // variants. Any other pick parses the id string as a Long and forces that
                        // variant.
                        if (newVariantIndex == 0) {
                            Apptimize.clearAllForcedVariants()
                        } else {
                            Apptimize.forceVariant(java.lang.Long.parseLong(newValue))
                        }
                        return true
                    }
                }
            }
            debugPreferences.add(apptimizeExperimentPreference)

            val forgetPhoneIdVerification = CheckBoxPreference(active).apply {
                title = "Always Forget PhoneID Verification"
                setDefaultValue(
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("FORGET_PHONE_ID_VERIFICATION", false)
                )
                key = "FORGET_PHONE_ID_VERIFICATION"
            }
            debugPreferences.add(forgetPhoneIdVerification)

            // The token is fetched asynchronously when the preference is built. The summary stays
            // empty until onSuccess runs, and on error only a log entry is written.
            val pushTokenPref = Preference(active).apply {
                ZettaRepo.getInstance(ZettaRepo.Dependencies(application, application.api))
                    .getFirebaseToken()
                    .subscribe(object : SingleObserver<String> {
                        // Registering the disposable lets onDestroyView cancel the request.
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }
                        override fun onSuccess(t: String) {
                            summary = t
                        }

                        override fun onError(e: Throwable) {
                            ErrorLogger.error("Failed to load Push Token.")
                        }
                    })
                key = "PUSH_TOKEN"
                title = "Push Token"
                // Copies the title as the clip label and the current summary as the text. Before
                // the token arrives, the summary is still unset.
                onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    (active.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(preference.title, preference.summary))
                    true
                }
            }
            debugPreferences.add(pushTokenPref)

            val testSendPushPreference = Preference(active).apply {
                key = "SEND_PUSH"
                title = "Send test push"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { true }
            }
            debugPreferences.add(testSendPushPreference)


            // Build number preference
            val buildNumberPref = Preference(active).apply {
                key = "BUILD_NUMBER"
                title = "Build Number"
                setDefaultValue("31277")
                summary = "31277"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    (active.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(preference.title, preference.summary))
                    true
                }
            }
            debugPreferences.add(buildNumberPref)

            val buildIdPref = Preference(active).apply {
                key = "BUILD_ID"
                title = "Build ID"
                setDefaultValue("31277")
                summary = "31277"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    (active.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(preference.title, preference.summary))
                    true
                }
            }
            debugPreferences.add(buildIdPref)

            val phoneCollectionPref = Preference(active).apply {
                key = "PHONE_COLLECTION"
                title = "Open Collect Phone"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { true }
            }
            debugPreferences.add(phoneCollectionPref)

            // Offered only while an account is signed in. Tapping it clears the mobile number and
            // country on the signed-in account and then pushes the changed account back into the
            // session.
            if (application.session.hasSignedInAccount()) {
                val clearAccountPhoneNumberPreference = Preference(active).apply {
                    title = "Clear Account Phone Number"
                    key = "CLEAR_PHONE_NUMBER"
                    onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                        val signedInAccount = application.session.signedInAccount
                        // Clear the phone number
                        signedInAccount.mobilePhoneNumber = null
                        signedInAccount.mobilePhoneCountry = null
                        // Called after both fields are nulled, so it works from the cleared
                        // values.
                        signedInAccount.setMobilePhoneNationalNumber()
                        // Update the session's account with this new phone number
                        val session = application.session
                        session.account = signedInAccount
                        // The customer may be null, and the safe call then skips updating it.
                        val customer = session.customer
                        customer?.account = signedInAccount
                        MessageUtils.createSnackbar(active, "Phone number cleared")
                            .setDuration(Snackbar.LENGTH_SHORT)
                            .show()
                        true
                    }
                }
                debugPreferences.add(clearAccountPhoneNumberPreference)
            }

            // Built in every debug case but added only for signed-in accounts (see below). On
            // click it needs non-null first and last names and a current perks level, and an
            // accountId that parses as an Int. Otherwise the !! or Integer.parseInt throws.
            val publicProfilePreference =
                Preference(active).apply {
                    key = "PUBLIC_PROFILE"
                    title = "Show Public Profile"
                    onPreferenceClickListener = Preference.OnPreferenceClickListener {
                        val signedInAccount = application.session.signedInAccount
                        val accountId = signedInAccount.accountId
                        val profile = CustomerPublicProfile(
                            signedInAccount.firstName!!,
                            Integer.parseInt(signedInAccount.accountId),
                            signedInAccount.lastName!!,
                            "Perks " + application.session.mPerksStatus!!.currentLevel!!.level
                        )
                        // The raw accountId string and the built profile are passed as extras,
                        // with a null SOURCE extra.
                        val intent = Intent(activity, UserProfileActivity::class.java)
                        intent.putExtra("PROFILE_CUSTOMER_ID", accountId)
                        intent.putExtra("PUBLIC_CUSTOMER_PROFILE", profile)
                        intent.putExtra("SOURCE", null as String?)
                        startActivity(intent)
                        true
                    }
                }
            if (application.session.hasSignedInAccount()) {
                debugPreferences.add(publicProfilePreference)
            }

            val exposePhotoUploadExpirationPreference = CheckBoxPreference(active).apply {
                key = "EXPIRED_PHOTO_UPLOADS"
                title = "Force photo uploads to expire"
                setDefaultValue(
                    PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("EXPIRED_PHOTO_UPLOADS", false)
                )
            }
            debugPreferences.add(exposePhotoUploadExpirationPreference)

            val showLogin = Preference(active).apply {
                key = "SHOW_LOGIN"
                title = "Open Login Screen"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { true }
            }
            debugPreferences.add(showLogin)


            // Shows "Not available" unless the session has a current market. In that case the
            // summary becomes "lat,long", for example "40.7,-74.0", and only then is a click
            // listener attached.
            val lastKnownSessionLocation =
                Preference(active).apply {
                    key = "GEOLOCATION"
                    title = "Fastly Location"
                    var geo = "Not available"
                    application.session.currentMarket?.let {
                        geo = "${it.latitude},${it.longitude}"

                        onPreferenceClickListener = Preference.OnPreferenceClickListener {
                            // Builds a geo URI at zoom 12 with a query label. For the example
                            // above it yields geo:40.7,-74.0?z=12&q=40.7%2C-74.0%20(40.7%2C-74.0),
                            // because Uri.encode escapes the comma and the space but keeps the
                            // parentheses.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$geo?z=12&q=${Uri.encode("$geo ($geo)")}"))
                            // Pinned to the Google Maps package. resolveActivity returns null when
                            // that app cannot handle the intent, which sends control to the
                            // clipboard fallback.
                            intent.setPackage("com.google.android.apps.maps")
                            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                                startActivity(intent)
                            } else {
                                // No maps app available, so copy the coordinates instead
                                (active.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                    .setPrimaryClip(ClipData.newPlainText(geo, geo))
                                MessageUtils.createSnackbar(active, "Lat/Long values copied")
                                    .setDuration(Snackbar.LENGTH_SHORT)
                                    .show()
                            }
                            true
                        }
                    }
                    // Set after the let block, so both the available and the unavailable case get
                    // a summary.
                    summary = geo
                }
            debugPreferences.add(lastKnownSessionLocation)

            val useHttp2Preference =
                CheckBoxPreference(active).apply {
                    key = HTTP2
                    title = "Use HTTP2"
                    setDefaultValue(Http2Interceptor.sUseHttp2)
                    onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                        Http2Interceptor.sUseHttp2 = (preference as CheckBoxPreference).isChecked
                        true
                    }
                }

            debugPreferences.add(useHttp2Preference)

            // A click throws an uncaught RuntimeException on the main thread, which ends the app
            // process.
            debugPreferences.add(Preference(active).apply {
                title = "Crash the app"
                onPreferenceClickListener = Preference.OnPreferenceClickListener { throw RuntimeException() }
            })

            val hardwareId = application.runtimeInformation.hardwareId
            // Tapping copies the hardware id captured above, not the summary.
            val hardwareIdPreference = Preference(active).apply {
                key = "HARDWARE_ID"
                title = "Hardware ID"
                summary = hardwareId
                onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    (active.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(preference.title, hardwareId))
                    true
                }
            }
            debugPreferences.add(hardwareIdPreference)

            // Sorts by title using String natural order, which is case-sensitive and by character
            // code. For example, "Build ID" comes before "Build Number".
            debugPreferences.sortWith(Comparator.comparing<Preference, String> { it.title.toString() })

            for (entry in debugPreferences) {
                category.addPreference(entry)
            }

        }
        // Keys come from string resources and must match the keys used in R.xml.preferences.
        aboutRentaDexPreference = findPreference(getString(R.string.aboutRentaDexPreference))
        corporateDetailsPreference = findPreference(getString(R.string.corporateDetailsPreference))
        hotelsSignUpWithUsPreference = findPreference(getString(R.string.hotelsSignUpWithUsPreference))
        rateUsPreference = findPreference(getString(R.string.rateUsPreference))
        feedbackPreference = findPreference(getString(R.string.feedbackPreference))
        priceGuaranteePreference = findPreference(getString(R.string.priceGuaranteePreference))
        privacyPreference = findPreference(getString(R.string.privacyPreference))
        termsPreference = findPreference(getString(R.string.termsPreference))
        openSourcePreference = findPreference(getString(R.string.openSourcePreference))
        wereHiringPreference = findPreference(getString(R.string.wereHiringPreference))
        facebookPreference = findPreference(getString(R.string.facebookPreference))
        twitterPreference = findPreference(getString(R.string.twitterPreference))
        instagramPreference = findPreference(getString(R.string.instagramPreference))
        val appVersionPreference = findPreference<Preference>(getString(R.string.appVersionPreference))

        // Removes the list dividers for the whole screen.
        setDivider(null)
        // Turns off the reserved icon gap on each static entry. The !! throws if any lookup above
        // returned null.
        for (preference in
        arrayOf(aboutRentaDexPreference,
                corporateDetailsPreference,
                hotelsSignUpWithUsPreference,
                rateUsPreference,
                feedbackPreference,
                priceGuaranteePreference,
                privacyPreference,
                termsPreference,
                openSourcePreference,
                wereHiringPreference,
                facebookPreference,
                twitterPreference,
                instagramPreference,
                appVersionPreference)) {
            preference!!.isIconSpaceReserved = false
        }

        // Maps the European protections region to its country codes and checks the session's
        // country code against them. Corporate details are shown only for a listed country and
        // hidden otherwise.
        val isGDPRCountry = Region.EUROPEAN_PROTECTIONS_REGION.countries
            .map { it.code }
            .contains(application.session.runtimeInformation.countryCode)
        corporateDetailsPreference!!.isVisible = isGDPRCountry


        // Inserts the runtime's app version name into the localized format string.
        appVersionPreference!!.title = String.format(
            getString(R.string.options_app_version),
            application.runtimeInformation.appVersionName
        )

        // Records the tap, then opens an email with recipient, subject and body all taken from
        // string resources.
        hotelsSignUpWithUsPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.track(application, "account.hotels_work.tapped")
            openEmailIntent(
                R.string.hotels_signup_email_address,
                R.string.hotels_signup_email_subject,
                R.string.hotels_signup_email_message_body
            )
            true
        }

        // Records the tap, then hands rating to the session's app rater, using the preference's
        // context.
        rateUsPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            Analytics.track(application, "account.rate_app.tapped")
            application.session.mAppRater.doAppRating(preference.context, null)
            true
        }
        // Passing 0 as the body id makes openEmailIntent leave out the body.
        feedbackPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openEmailIntent(R.string.feedback_email_address, R.string.feedback_email_subject, 0)
            true
        }
        priceGuaranteePreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.track(application, "account.price_guarantee.viewed")
            RentaDexUrl.PRICE_GUARANTEE.launch(this)
            true
        }
        // Falls back to an empty country code when runtimeInformation is null, before launching
        // the country-formatted privacy URL.
        privacyPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.track(application, "account.legal.privacy_policy.viewed")
            val runtimeInformation = application.runtimeInformation
            val countryCode = if (runtimeInformation != null) runtimeInformation.countryCode else ""
            RentaDexUrl.PRIVACY_POLICY_COUNTRY_FORMAT.launch(this, countryCode)
            true
        }
        termsPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.track(application, "account.legal.terms_of_use.viewed")
            RentaDexUrl.TERMS_OF_USE.launch(this)
            true
        }
        openSourcePreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.OPEN_SOURCE.launch(this)
            true
        }
        // The remaining entries each launch a fixed RentaDexUrl with this fragment. Only the
        // careers entry also records an analytics event.
        aboutRentaDexPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.ABOUT.launch(this)
            true
        }
        corporateDetailsPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.CORPORATE_DETAILS.launch(this)
            true
        }
        wereHiringPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.track(application, "account.were_hiring.tapped")
            RentaDexUrl.CAREERS.launch(this)
            true
        }
        facebookPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.FACEBOOK.launch(this)
            true
        }
        twitterPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.TWITTER.launch(this)
            true
        }
        instagramPreference!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            RentaDexUrl.INSTAGRAM.launch(this)
            true
        }
    }

    /**
     * Sends a plain-text email intent through a chooser titled from resources. EXTRA_EMAIL must be
     * an array, so the single recipient is wrapped. A body id of 0 means no body, and it is
     * skipped because getString(0) would throw Resources.NotFoundException.
     */
    fun openEmailIntent(supportEmailId: Int, emailSubjectId: Int, emailBodyId: Int) {
        val intent = Intent(Intent.ACTION_SEND)
        val recipient = arrayOf(getString(supportEmailId))
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, recipient)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(emailSubjectId))
        if (emailBodyId != 0) {
            intent.putExtra(Intent.EXTRA_TEXT, getString(emailBodyId))
        }
        startActivity(Intent.createChooser(intent, getString(R.string.email_intent_title)))
    }

}
