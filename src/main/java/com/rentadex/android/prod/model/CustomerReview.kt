/*
 * Holds one customer review as parsed by Gson, including translation and locale fields and the
 * reviewer's public profile, with Parcelable code generated by Parcelize.
 */
package com.rentadex.android.prod.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomerReview(@SerializedName("area_categories") val areaCategories: List<Int>?,
                          @SerializedName("comments") val comments: String?,
                          @SerializedName("created_at") val date: String?,
                          @SerializedName("customer") val publicProfile: CustomerPublicProfile?,
                          @SerializedName("translated") val isTranslated: Boolean,
                          @SerializedName("locale") val locale: String?,
                          @SerializedName("original_locale") val originalLocale: String?,
                          @SerializedName("positive") val isPositive: Boolean?) : Parcelable {

    val customerName: String? get() {
        // Gives null when the review has no profile. Otherwise it joins the first and last name
        // with a space, for example "Ana Lee".
        return publicProfile?.let {
            "${publicProfile.firstName} ${publicProfile.lastName}"
        }
    }
}
