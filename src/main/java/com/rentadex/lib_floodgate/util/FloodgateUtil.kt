package com.rentadex.lib_floodgate.util

import android.util.Log
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the experiment variables and the experiments this device is in: Apptimize tests, of
 * which those named "server_..." are run by the API, plus the experiment metadata the API sends
 * back in its responses.
 */
object FloodgateUtil {

    private val SERVER_EXPERIMENT = Regex("server_.*")

    /**
     * Metadata from the "X-Experiments-Metadata" response header, keyed
     * "experiments_metadata_<experiment>"; entries accumulate across responses.
     */
    private val experimentsMetadata = HashMap<String, Any?>()

    @JvmStatic
    fun getValue(flag: DynamicBoolean): Boolean = flag.value

    @JvmStatic
    fun getValue(variable: DynamicInteger): Int = variable.value

    /**
     * The variant of the first server experiment this device is in, or null when it is in none.
     */
    @JvmStatic
    val serverExperimentVariant: String?
        get() = ApptimizeTests.enrolledVariants()?.entries?.firstOrNull { SERVER_EXPERIMENT.matches(it.key) }?.value

    /**
     * Every server experiment this device is in, with its variant; null while Apptimize has no
     * test info.
     */
    @JvmStatic
    val serverExperiments: Map<String, String>?
        get() = ApptimizeTests.enrolledVariants()?.filterKeys { SERVER_EXPERIMENT.matches(it) }

    /**
     * Each test under "test_<name>" and "<name>" with its variant, then the experiment metadata;
     * null while Apptimize has no test info.
     */
    @JvmStatic
    @Synchronized
    fun getMetrics(): Map<String, Any?>? {
        val tests = ApptimizeTests.enrolledVariants() ?: return null
        val metrics = HashMap<String, Any?>()
        for ((name, variant) in tests) {
            metrics["test_$name"] = variant
            metrics[name] = variant
        }
        metrics.putAll(experimentsMetadata)
        return metrics
    }

    /**
     * Stores the experiments named in the response's "X-Experiments-Metadata" header (a JSON
     * object of experiment to variant). A response without it changes nothing; malformed JSON is
     * logged and stores nothing.
     */
    @JvmStatic
    @Synchronized
    fun readExperimentsMetadata(response: Response) {
        val header = response.header("X-Experiments-Metadata") ?: return
        try {
            val json = JSONObject(header)
            val parsed = HashMap<String, Any?>()
            for (name in json.keys()) {
                parsed["experiments_metadata_$name"] = json.get(name)
            }
            experimentsMetadata.putAll(parsed)
        } catch (e: JSONException) {
            Log.e("RentaDex", e.message ?: "Exception thrown", e)
        }
    }
}
