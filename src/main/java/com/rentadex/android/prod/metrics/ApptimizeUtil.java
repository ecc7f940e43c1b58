package com.rentadex.android.prod.metrics;

import android.os.PatternMatcher;
import android.util.Log;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTestInfo;
import com.apptimize.ApptimizeVar;
import com.rentadex.android.prod.events.ApptimizeInitializedEvent;
import com.rentadex.android.prod.util.Utilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility for fetching {@link ApptimizeVar} on demand. If static variables are being used based on {@link #sTestUseStaticVariables},
 * values are read straight from {@link #DEFAULTS}. Otherwise {@link ApptimizeVar} variables are created once, added to {@link #DYNAMIC_VARIABLES}
 * and "managed" by Apptimize.
 */
public class ApptimizeUtil {

    /**
     * pattern for all server experiments, i.e. "server_someExperiment"
     */
    private static final PatternMatcher SERVER_EXPERIMENT_PATTERN = new PatternMatcher("server_.*", PatternMatcher.PATTERN_SIMPLE_GLOB);

    /**
     * map of metrics
     */
    private static Map<String, Object> mMetrics;

    /**
     * Set only when getTestInfo returns null. It is reported once as "apptimize_slow_start",
     * because getMetrics caches its map.
     */
    private static boolean mApptimizeSlowStart = false;

    /**
     * Experiments metadata provided by the server.
     */
    private static HashMap<String, Object> mExperimentsMetadata;

    /**
     * Default values for Apptimize variables.
     */
    private static Map<String, Object> DEFAULTS = new HashMap<String, Object>(31);
    static {
        // The value types here must match the accessor used. dynamicBool casts to Boolean,
        // dynamicInt to Integer and dynamicString to String, so a mismatch throws
        // ClassCastException.
        DEFAULTS.put("apptimizeTraceBedReminderDelay", 12);
        DEFAULTS.put("appRaterRepromptDays", 1);
        // Stored as seconds: 3 minutes gives 180.
        DEFAULTS.put("appRaterSessionDelaySeconds", (int) TimeUnit.MINUTES.toSeconds(3)); // 3 minutes
        DEFAULTS.put("showInviteTab", true);
        DEFAULTS.put("showAdditionalNightPopup", true);
        DEFAULTS.put("additionalNightEnabled", true);
        DEFAULTS.put("hotelStatsRefreshInterval", 30);
        DEFAULTS.put("showAcesModuleBeneathAmenities", false);
        DEFAULTS.put("acesModuleDesign", "none");
        DEFAULTS.put("acesModuleMessage", "");
        DEFAULTS.put("acesModuleTitle", "");
        DEFAULTS.put("showCollectPhoneAfterBooking", false);
        DEFAULTS.put("useSmartLock", false);
        DEFAULTS.put("showMagicSearchOptions", false);
        DEFAULTS.put("requestDeviceIdPermission", false);
        DEFAULTS.put("enableNearbyMarkets", false);
        DEFAULTS.put("showTabsWithText", false);
        DEFAULTS.put("showRoundabout", false);
        DEFAULTS.put("showReferralsLandingPage", false);
        DEFAULTS.put("enable_splash_screen_smart_lock", false);
        DEFAULTS.put("enable_image_downsizing", false);
        DEFAULTS.put("showTranslatedBadges", false);
        DEFAULTS.put("showAutoRefreshMap", false);
        DEFAULTS.put("kill_http2_test", false);
        DEFAULTS.put("min_percent_discount", 0);
        DEFAULTS.put("useTallerHotelCardHeight", false);
        DEFAULTS.put("disable_booking_details_gallery", false);
        DEFAULTS.put("hotelImageViewRatioWidth", -1);
        DEFAULTS.put("hotelImageViewRatioHeight", -1);
        DEFAULTS.put("upgradeMessage", "");
        DEFAULTS.put("showDivider", false);
    }

    /**
     * Map of Apptimize variables created by calling dynamic* methods
     */
    private static Map<String, ApptimizeVar> DYNAMIC_VARIABLES = new HashMap<String, ApptimizeVar>(31);

    //<editor-fold desc="Tests Information">

    /**
     * map of tests this device is enrolled in
     */
    static Map<String, ApptimizeTestInfo> mTestInfo;

    /**
     * Name of this session's server experiment variant
     */
    static String sServerExperimentVariant;

    /**
     * Map of all server experiments that this session is enrolled in
     */
    static Map<String, String> sServerExperiments;

    /**
     * Boolean flag used to turn testing of variables from static to dynamic. For testing only!!
     */
    private static boolean sTestUseStaticVariables = false;

    //</editor-fold>

    /**
     * Fetches the Apptimize test info and server experiments on a background thread
     */
    public static void initialize() {
        // All fields below are assigned on this thread. A caller that runs before it finishes sees
        // null test info, no server variant and null server experiments.
        new Thread(() -> {
            ApptimizeOptions options = new ApptimizeOptions();
            // don't wait for a metadata update; a slow start is reported as a metric instead
            options.setUpdateMetadataTimeout(0);

            // fetch the test info
            Map<String, ApptimizeTestInfo> tests = Apptimize.getTestInfo(options);
            // With a zero metadata timeout, test info may not be ready yet. A null result is
            // flagged as a slow start and leaves the device with no tests and no server
            // experiments.
            if (tests == null) {
                mApptimizeSlowStart = true;
                Analytics.breadcrumb("Apptimize slow start");
            }
            // Assigned before the initialized event is posted.
            mTestInfo = tests;

            // report that we've initialized
            ApptimizeInitializedEvent.post();

            // Reset first so that a session with no matching test reports no variant.
            sServerExperimentVariant = null;
            if (mTestInfo != null) {
                for (Map.Entry<String, ApptimizeTestInfo> entry : mTestInfo.entrySet()) {
                    // The glob must match the whole key: "server_foo" matches, "my_server_foo"
                    // does not. If several keys match, the first one the map yields wins.
                    if (SERVER_EXPERIMENT_PATTERN.match(entry.getKey())) {
                        sServerExperimentVariant = entry.getValue().getEnrolledVariantName();
                        break;
                    }
                }
            }

            // load all server experiments
            Map<String, String> serverExperiments;
            if (mTestInfo != null) {
                // The test count is an upper bound on the matches.
                serverExperiments = new HashMap<>(mTestInfo.size());
                for (Map.Entry<String, ApptimizeTestInfo> entry : mTestInfo.entrySet()) {
                    if (SERVER_EXPERIMENT_PATTERN.match(entry.getKey())) {
                        serverExperiments.put(entry.getKey(), entry.getValue().getEnrolledVariantName());
                    }
                }
            } else {
                // An empty map rather than null, so getServerExperiments returns non-null once
                // this thread has run.
                serverExperiments = Collections.emptyMap();
            }
            // Published in one assignment, only after the map is filled.
            sServerExperiments = serverExperiments;

            // pre-create the participation trigger variables
            dynamicBool("participationTrigger0");
            // These calls only register the variables in DYNAMIC_VARIABLES; the results are
            // ignored. None of these ids is in DEFAULTS, so each starts as false.
            dynamicBool("participationTrigger1");
            dynamicBool("participationTrigger2");
            dynamicBool("participationTrigger3");
            dynamicBool("participationTrigger4");
            dynamicBool("participationTrigger5");
            dynamicBool("participationTrigger6");
            dynamicBool("participationTrigger7");
            dynamicBool("participationTrigger8");
            dynamicBool("participationTrigger9");
        }).start();
    }

    /**
     * Provides the currently active Apptimize test ID's with their enrolled variant ID's as well as metadata exposed about experiments in API responses.
     * Returns {@code null} if there are no tests to report results for
     */
    public static synchronized Map<String, Object> getMetrics() {
        // If we've already calculated our metrics, use that
        if (mMetrics != null) {
            // The cached map is reused. Test entries and the slow-start flag are never recomputed,
            // but newer metadata is merged in on every call. Callers all share this same mutable
            // map.
            if (mExperimentsMetadata != null) {
                mMetrics.putAll(mExperimentsMetadata);
            }
            return mMetrics;
        }

        // Nothing is cached on this path, so a later call, after initialize finishes, builds the
        // map.
        if (mTestInfo == null) {
            return null;
        }

        String testInfoMessage = "Number of Apptimize tests: " + mTestInfo.size();
        mMetrics = new HashMap<>();

        // Add all of the tests and the enrolled variant
        for (Map.Entry<String, ApptimizeTestInfo> entry : mTestInfo.entrySet()) {
            // Each test goes in under two keys. For example, test "foo" in variant "A" gives
            // test_foo=A and foo=A.
            mMetrics.put("test_" + entry.getKey(), entry.getValue().getEnrolledVariantName());
            mMetrics.put(entry.getKey(), entry.getValue().getEnrolledVariantName());
        }

        mMetrics.put("apptimize_slow_start", mApptimizeSlowStart);

        // Add the experiments metadata.
        if (mExperimentsMetadata != null) {
            // Metadata keys carry the "experiments_metadata_" prefix. A later value for the same
            // experiment overwrites the earlier one.
            mMetrics.putAll(mExperimentsMetadata);
        }
        return mMetrics;
    }

    /**
     * Whether the session is in a server experiment
     */
    public static boolean isInServerExperiment() {
        // Looks only at the first matching server test that initialize found.
        return sServerExperimentVariant != null;
    }

    /**
     * Get the server experiment variant or {@code null} if the session isn't in experiments
     */
    public static String getServerExperimentVariant() {
        return sServerExperimentVariant;
    }

    /**
     * Whether this device in an experiment that originates on the server
     */
    public static boolean isInAServerExperiment() {
        // True when at least one "server_" test was enrolled.
        return !Utilities.isEmpty(sServerExperiments);
    }

    /**
     * Get all of the server experiments the session is enrolled in
     */
    public static Map<String, String> getServerExperiments() {
        return sServerExperiments;
    }

    /**
     * Get a dynamic String value from Apptimize
     *
     * @param id of string to get from Apptimize
     * @return Apptimize string variable
     */
    public static synchronized String dynamicString(String id) {
        // If we're messing around with static variables, don't create Apptimize variables
        if (sTestUseStaticVariables) {
            // Static mode creates no Apptimize variable; an id missing from DEFAULTS returns null.
            return (String) DEFAULTS.get(id);
        }

        // If we've already created the variable, return its value. Otherwise, create it, and store the variable so we can generate reports
        // of participation later
        ApptimizeVar variable;
        // One ApptimizeVar per id. The default passed on the first call is the one Apptimize
        // keeps.
        if (DYNAMIC_VARIABLES.containsKey(id)) {
            variable = DYNAMIC_VARIABLES.get(id);
        } else {
            // An id absent from DEFAULTS is created with a null default.
            variable = ApptimizeVar.createString(id, (String) DEFAULTS.get(id));
            DYNAMIC_VARIABLES.put(id, variable);
        }
        return (String) variable.value();
    }

    /**
     * Get a dynamic boolean value from Apptimize
     *
     * @param id of boolean to get from Apptimize
     * @return Apptimize boolean variable
     */
    public static synchronized boolean dynamicBool(String id) {
        // If we're messing around with static variables, don't create Apptimize variables
        if (sTestUseStaticVariables) {
            // An id missing from DEFAULTS throws NullPointerException when the null is unboxed.
            return (Boolean) DEFAULTS.get(id);
        }

        // If we've already created the variable, return its value. Otherwise, create it, and store the variable so we can generate reports
        // of participation later
        ApptimizeVar variable;
        if (DYNAMIC_VARIABLES.containsKey(id)) {
            variable = DYNAMIC_VARIABLES.get(id);
        } else {
            // Ids absent from DEFAULTS start as false.
            variable = ApptimizeVar.createBoolean(id, DEFAULTS.containsKey(id) && (Boolean) DEFAULTS.get(id));
            DYNAMIC_VARIABLES.put(id, variable);
        }
        return (Boolean) variable.value();
    }

    /**
     * Get a dynamic integer value from Apptimize
     *
     * @param id of integer to get from Apptimize
     * @return Apptimize integer variable
     */
    public static synchronized int dynamicInt(String id) {
        // If we're messing around with static variables, don't create Apptimize variables
        if (sTestUseStaticVariables) {
            // An id missing from DEFAULTS throws NullPointerException when the null is unboxed.
            return (Integer) DEFAULTS.get(id);
        }

        // If we've already created the variable, return its value. Otherwise, create it, and store the variable so we can generate reports
        // of participation later
        ApptimizeVar variable;
        if (DYNAMIC_VARIABLES.containsKey(id)) {
            variable = DYNAMIC_VARIABLES.get(id);
        } else {
            // Ids absent from DEFAULTS start as 0.
            variable = ApptimizeVar.createInteger(id, DEFAULTS.containsKey(id) ? (Integer) DEFAULTS.get(id) : 0);
            DYNAMIC_VARIABLES.put(id, variable);
        }
        return (Integer) variable.value();
    }

    /**
     * Reads the experiment header, storing the experiments in {@link #mExperimentsMetadata}.
     *
     * @param response the response from the server.
     */
    public static synchronized void readExperimentsMetadata(Response response) {
        // Read the header from the response
        String experimentsMetadata = response.headers().get("X-Experiments-Metadata");
        if (experimentsMetadata == null) {
            experimentsMetadata = null;
        }
        // A response without the header leaves the stored metadata unchanged.
        if (experimentsMetadata == null) {
            return;
        }
        // Created lazily and never cleared, so entries accumulate across responses.
        if (mExperimentsMetadata == null) {
            // Keep a map to store the experiments metadata
            mExperimentsMetadata = new HashMap<>(3);
        }
        // The whole header is parsed before any key is stored, so malformed JSON adds nothing. The
        // error is tracked and logged, not thrown.
        try {
            JSONObject experimentJsonObject = new JSONObject(experimentsMetadata);
            Iterator<String> iterator = experimentJsonObject.keys();
            while (iterator.hasNext()) {
                String experimentName = iterator.next();
                // Values are stored as parsed. For example, {"ranking":"b"} gives
                // experiments_metadata_ranking="b".
                Object selectedVariant = experimentJsonObject.get(experimentName);
                // Add all of the experiments we're enrolled in to the local map so we have it all in one place.
                mExperimentsMetadata.put("experiments_metadata_" + experimentName, selectedVariant);

            }
        } catch (JSONException jsonException) {
            Analytics.trackHandledException(jsonException);
            String errorMessage = jsonException.getMessage();
            Log.e("RentaDex", (errorMessage == null) ? "Exception thrown" : errorMessage, jsonException);
        }
    }
}
