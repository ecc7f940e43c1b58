/*
 * Holds the Gson-parsed search controls: a price-bucket section and optional amenities, all
 * Parcelable. Getters turn missing lists into empty ones and derive the selection from each item's
 * selected flag; if several buckets are flagged, the last wins. hasPriceBuckets is true for a null
 * response, otherwise only when that response's buckets hold one with the same value.
 */
package com.rentadex.android.prod.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchControlOptions(
        @SerializedName("presets") private val presets: Section,
        @SerializedName("amenities") private val amenityOptions: AmenityOptions?
) : Parcelable {
    /**
     * A null items list becomes empty, so the selection getters below never see null.
     */
    val priceBuckets: List<PriceBucket>
        get() = presets.items ?: emptyList()
    val priceBucketsExplanation: String?
        get() = presets.priceBucketExplanation
    val amenities: List<Amenity>
        get() = amenityOptions?.amenities ?: emptyList()
    /**
     * Null when no bucket is selected, or when there are no buckets.
     */
    val selectedPriceBucket: PriceBucket?
        get() = priceBuckets.lastOrNull { it.selected }
    /**
     * Keeps response order and may return several amenities, unlike the single selected bucket.
     */
    val selectedAmenities: List<Amenity>
        get() = amenities.filter { it.selected }

    @Parcelize
    @Suppress("EqualsOrHashCode")
    data class PriceBucket(
            @SerializedName("label") val label: String,
            @SerializedName("summary") val summary: String,
            @SerializedName("description") val description: String,
            @SerializedName("value") val value: String,
            @SerializedName("icon") private val icon: String,
            @SerializedName("selected") val selected: Boolean
    ) : Parcelable, SearchControlOptionsItem {
        override val itemType: Int
            get() = TYPE_PRICE_BUCKET
        /**
         * Resolved on each access; an icon key outside the four known ones throws
         * IllegalArgumentException here, not while parsing.
         */
        @get:DrawableRes
        val drawable get() = when (icon) {
            "default" -> R.drawable.ic_top_deals
            "budget" -> R.drawable.ic_budget
            "premium" -> R.drawable.ic_premium
            "personalization" -> R.drawable.price_bucket_personalization
            else -> throw IllegalArgumentException("$icon is an unexpected value")
        }

        /**
         * Returns value unchanged, so the query parameter and the preset value always match.
         */
        val queryParameter: String
            get() = value

        fun toPreset(): Trip.Preset = Trip.Preset(label, value)
    }

    /**
     * selected is a var, so selection can be flipped in place; as a constructor property it also
     * takes part in equals.
     */
    @Parcelize
    @Suppress("PublicApiImplicitType", "EqualsOrHashCode")
    data class Amenity(
            @SerializedName("value") val value: String,
            @SerializedName("label") val label: String?,
            @SerializedName("icon") private val iconKey: String?,
            @SerializedName("icon_url") val iconUrl: String?,
            @SerializedName("selected") var selected: Boolean
    ) : Parcelable, SearchControlOptionsItem, Comparable<Amenity> {
        override val itemType: Int
            get() = TYPE_AMENITY
        /**
         * Unknown or null icon keys yield 0 instead of throwing, unlike PriceBucket.drawable.
         */
        @get:DrawableRes
        val iconResource: Int get() {
            return when (iconKey) {
                "breakfast" -> R.drawable.breakfast_amenity
                "one_bed" -> R.drawable.one_bed_amenity
                "parking" -> R.drawable.parking_amenity
                "gym" -> R.drawable.gym_amenity
                "pool" -> R.drawable.pool_amenity
                "wifi" -> R.drawable.wifi_amenity
                "two_beds" -> R.drawable.two_bed_amenity
                "pet_friendly" -> R.drawable.pet_friendly_amenity
                else -> 0
            }
        }

        /**
         * Orders by value only, e.g. "gym" before "wifi", ignoring label, icon and selection.
         */
        override fun compareTo(other: Amenity): Int = value.compareTo(other.value)
    }

    @Parcelize
    data class AmenityOptions(
            @SerializedName("items") val amenities: List<Amenity>?
    ) : Parcelable

    @Parcelize
    data class Section(
            @SerializedName("explanation") val priceBucketExplanation: String?,
            @SerializedName("items") val items: List<PriceBucket>?
    ) : Parcelable

    /**
     * Amenities report 0 and price buckets 1, so callers can tell them apart through
     * SearchControlOptionsItem.
     */
    companion object {
        const val TYPE_PRICE_BUCKET = 1
        const val TYPE_AMENITY = 0
    }
}

// A missing response counts as having the bucket
fun RoomResponse?.hasPriceBuckets(priceBucket: SearchControlOptions.PriceBucket?): Boolean =
        this == null || searchControls?.priceBuckets?.find { it.value == priceBucket?.value }?.let { true }
                ?: false

/**
 * Copies values in list order, e.g. [wifi, pool] gives ["wifi", "pool"]; an empty list gives an
 * empty ArrayList.
 */
fun List<SearchControlOptions.Amenity>.toAnalyticsValues(): ArrayList<String> =
        ArrayList(map { it.value })
