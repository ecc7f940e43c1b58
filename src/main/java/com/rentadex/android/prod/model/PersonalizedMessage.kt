/*
 * Carries the server-supplied invitation text for email, SMS, Facebook and Twitter together with a
 * credit amount, and derives an upper-case invite code from the url. Gson fills it through the
 * SerializedName fields, and it passes through a Parcel by writing the eleven values in
 * constructor order and reading them back in the same order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PersonalizedMessage(
    @SerializedName("body") val body: String,
    @SerializedName("credit_amount") val creditAmount: Int,
    @SerializedName("fb_app_request") val fbAppRequest: String,
    @SerializedName("fb_caption") val fbCaption: String,
    @SerializedName("fb_description") val fbDescription: String,
    @SerializedName("fb_url_name") val fbUrlName: String,
    @SerializedName("image") val image: String,
    @SerializedName("sms_body") val smsBody: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("url") val url: String,
    @SerializedName("twitter_body") val twitterBody: String
) : Parcelable {

    /**
     * Returns null for an empty url. Otherwise it returns the last non-empty segment after
     * splitting on "/", so "a/invite/abc12/" splits into "a", "invite", "abc12" and "", skips the
     * trailing empty piece and gives "ABC12".
     */
    val inviteCode: String?
        get() {
            if (url.isEmpty()) {
                return null
            }

            // The invite code is the last non-empty path segment of the url
            val splitUrl = url.split("/")
            splitUrl.indices.reversed().forEach { index ->
                if (splitUrl[index].isNotEmpty()) {
                    return splitUrl[index].uppercase(Locale.ROOT)
                }
            }

            // Reached only when every segment is empty, for example a url made only of slashes.
            return null
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(body)
            writeInt(creditAmount)
            writeString(fbAppRequest)
            writeString(fbCaption)
            writeString(fbDescription)
            writeString(fbUrlName)
            writeString(image)
            writeString(smsBody)
            writeString(subject)
            writeString(url)
            writeString(twitterBody)
        }
    }

    /**
     * createFromParcel must read in the same order as writeToParcel; each `!!` assumes the string
     * was non-null when it was written.
     */
    companion object CREATOR : Parcelable.Creator<PersonalizedMessage> {
        override fun createFromParcel(parcel: Parcel): PersonalizedMessage {
            return PersonalizedMessage(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PersonalizedMessage?> {
            return arrayOfNulls(size)
        }
    }
}
