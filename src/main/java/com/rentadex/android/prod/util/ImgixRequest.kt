/*
 * Builds an Imgix image URL from a base URL and optional editing settings. The init block turns
 * each non-null setting into a query parameter in a map, and toString appends that map to the base
 * URL as a query string. When the ENABLE_IMAGE_DOWNSIZING flag is on, toString first writes
 * quality-hint entries into the same map.
 */
package com.rentadex.android.prod.util

import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil

/**
 * A  request to the Imgix Image Processing Engine
 *
 * Provides a more "programmatic" way of interacting with Imgix, rather than having to manually
 * build up URLs.
 *
 * @param baseUrl  the original URL of the request
 */
data class ImgixRequest(
    val baseUrl: String,
    val aspectRatio: AspectRatio? = null,
    val blur: Int? = null,
    val crop: String? = null,
    val exposure: Int? = null,
    val monochrome: String? = null,
    val width: Int?
) {
    // querystring options
    val dpr: String? = null
    val fit: String? = null
    val height: Int? = null
    val highlight: Int? = null
    val imageFormat = "webp"
    val quality: Int? = null
    val saturation: Int? = null

    private val parameters = hashMapOf<String, String>()

    private val connectionQuality = 75

    /**
     * Each ratio is height divided by width, so SIXTEEN_BY_NINE is 9 / 16 = 0.5625.
     */
    enum class AspectRatio(val ratio: Float) {
        SIXTEEN_BY_NINE(0.5625f)
    }

    init {
        blur?.let { parameters["blur"] = it.toString() }
        crop?.let {
            parameters["crop"] = it
            parameters["fit"] = "crop"
        }
        exposure?.let { parameters["exp"] = it.toString() }

        parameters["fm"] = imageFormat

        monochrome?.let { parameters["mono"] = it }

        // Width must be non-null here even though its type allows null; a null width throws
        // NullPointerException during construction.
        parameters["w"] = width!!.toString()

        aspectRatio?.let {
            // Height is derived from width and truncated; for example, width 1000 with
            // SIXTEEN_BY_NINE gives 562.5, which is written as h=562.
            parameters["h"] = (width * it.ratio).toInt().toString()
        }
    }

    override fun toString() = with(StringBuilder()) {
        append(baseUrl)

        if (FloodgateUtil.getValue(DynamicBoolean.ENABLE_IMAGE_DOWNSIZING)) {
            if (connectionQuality != 75 && !parameters.containsKey("q")) {
                parameters["q"] = connectionQuality.toString()
            }
            // With connectionQuality at 75, this yields htq=HIGH.
            parameters["htq"] = when (connectionQuality) {
                0 -> "LOW"
                41 -> "MEDIUM"
                else -> "HIGH"
            }
        }

        // Empty values are dropped, the first entry gets '?' and the rest get '&', in HashMap
        // order. If nothing remains, only baseUrl is returned.
        parameters.entries
            .filter { !Utilities.isEmpty(it.value) }
            .takeIf { it.isNotEmpty() }
            ?.let {
                it.iterator().run {
                    appendEntry('?', next())
                    while (hasNext()) {
                        appendEntry('&', next())
                    }
                }
            }
        toString()
    }

    private fun StringBuilder.appendEntry(prefix: Char, entry: MutableMap.MutableEntry<String, String>) {
        if (!Utilities.isEmpty(entry.value)) {
            append(prefix)
                .append(entry.key)
                .append('=')
                .append(entry.value)
        }
    }
}
