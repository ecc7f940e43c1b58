/*
 * Holds a cancellation policy that Gson fills from the keys named in each SerializedName
 * annotation, and lets it be passed through Android Parcels. writeToParcel writes every field in a
 * fixed order, and the private Parcel constructor reads them back in that same order, so the two
 * must change together. Nullable nested objects, nullable ints and the currency are each preceded
 * by an int flag: 0 for null, 1 for present. Non-null values are written with no flag. Each nested
 * explanation type has its own CREATOR and is written inline by the outer class.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CancellationPolicy(
    @SerializedName("type") val type: String,
    @SerializedName("deadline") val deadlineUTCTimestamp: Date?,
    @SerializedName("disclaimer_message") val disclaimerMessage: String?,
    @SerializedName("before_deadline") val beforeDeadlineExplanation: BeforeDeadlineExplanation?,
    @SerializedName("past_deadline") val pastDeadlineExplanation: PastDeadlineExplanation?,
    @SerializedName("confirmation") val cancellationConfirmationPrompt: CancellationConfirmationPrompt,
    @SerializedName("percent_refunded") val percentRefunded: Int?,
    @SerializedName("returned_amount") val returnedAmount: Int?,
    @SerializedName("currency") val currency: SupportedCurrency?,
    @SerializedName("message") private val legacy3PIMessage: String?,
    @SerializedName("flexible") private val flexible: String?,
    @SerializedName("title") private val title: String
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names and a mismatch shifts every later read; each readString()!! throws if it finds a null
     * string at that position.
     */
    private constructor(source: Parcel) : this(
        type = source.readString()!!,
        deadlineUTCTimestamp = source.readSerializable() as Date?,
        disclaimerMessage = source.readString(),
        beforeDeadlineExplanation = when (source.readInt()) {
            0 -> null
            else -> BeforeDeadlineExplanation.CREATOR.createFromParcel(source)
        },
        pastDeadlineExplanation = when (source.readInt()) {
            0 -> null
            else -> PastDeadlineExplanation.CREATOR.createFromParcel(source)
        },
        cancellationConfirmationPrompt = CancellationConfirmationPrompt.CREATOR.createFromParcel(source),
        percentRefunded = when (source.readInt()) {
            0 -> null
            else -> source.readInt()
        },
        returnedAmount = when (source.readInt()) {
            0 -> null
            else -> source.readInt()
        },
        currency = when (source.readInt()) {
            0 -> null
            else -> SupportedCurrency.CREATOR.createFromParcel(source)
        },
        legacy3PIMessage = source.readString(),
        flexible = source.readString(),
        title = source.readString()!!
    )

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeSerializable(deadlineUTCTimestamp)
        writeString(disclaimerMessage)
        // Writes 0 for null, or 1 followed by the nested strings, matching the flag check in the
        // Parcel constructor.
        when (beforeDeadlineExplanation) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                beforeDeadlineExplanation.writeToParcel(out, flags)
            }
        }
        when (pastDeadlineExplanation) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                pastDeadlineExplanation.writeToParcel(out, flags)
            }
        }
        cancellationConfirmationPrompt.writeToParcel(out, flags)
        when (percentRefunded) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(percentRefunded)
            }
        }
        when (returnedAmount) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(returnedAmount)
            }
        }
        when (currency) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                currency.writeToParcel(out, flags)
            }
        }
        writeString(legacy3PIMessage)
        writeString(flexible)
        writeString(title)
    }

    /**
     * Title and message for the before-deadline case, mapped from keys prefixed before_deadline_;
     * both are non-null and are parcelled as two strings.
     */
    data class BeforeDeadlineExplanation(
        @SerializedName("before_deadline_title") val title: String,
        @SerializedName("before_deadline_message") val message: String
    ) : Parcelable {

        private constructor(source: Parcel) : this(
            title = source.readString()!!,
            message = source.readString()!!
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(title)
            writeString(message)
        }

        /**
         * JvmField exposes this as a static field named CREATOR, which is the name the Android
         * Parcelable framework looks up when it rebuilds the object.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BeforeDeadlineExplanation> = object : Parcelable.Creator<BeforeDeadlineExplanation> {
                override fun createFromParcel(source: Parcel) = BeforeDeadlineExplanation(source)
                override fun newArray(size: Int) = arrayOfNulls<BeforeDeadlineExplanation?>(size)
            }
        }
    }

    /**
     * Uses the same two-string layout as BeforeDeadlineExplanation, mapped from keys prefixed
     * past_deadline_.
     */
    data class PastDeadlineExplanation(
        @SerializedName("past_deadline_title") val title: String,
        @SerializedName("past_deadline_message") val message: String
    ) : Parcelable {

        private constructor(source: Parcel) : this(
            title = source.readString()!!,
            message = source.readString()!!
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(title)
            writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PastDeadlineExplanation> = object : Parcelable.Creator<PastDeadlineExplanation> {
                override fun createFromParcel(source: Parcel) = PastDeadlineExplanation(source)
                override fun newArray(size: Int) = arrayOfNulls<PastDeadlineExplanation?>(size)
            }
        }
    }

    /**
     * Mapped from plain title and message keys inside the confirmation object; CancellationPolicy
     * declares it non-null, so it is written without a flag.
     */
    data class CancellationConfirmationPrompt(
        @SerializedName("title") val title: String,
        @SerializedName("message") val message: String
    ) : Parcelable {

        private constructor(source: Parcel) : this(
            title = source.readString()!!,
            message = source.readString()!!
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(title)
            writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CancellationConfirmationPrompt> = object : Parcelable.Creator<CancellationConfirmationPrompt> {
                override fun createFromParcel(source: Parcel) = CancellationConfirmationPrompt(source)
                override fun newArray(size: Int) = arrayOfNulls<CancellationConfirmationPrompt?>(size)
            }
        }
    }

    /**
     * createFromParcel delegates to the private Parcel constructor; newArray returns a null-filled
     * array of the requested size.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancellationPolicy> = object : Parcelable.Creator<CancellationPolicy> {
            override fun createFromParcel(source: Parcel) = CancellationPolicy(source)
            override fun newArray(size: Int) = arrayOfNulls<CancellationPolicy?>(size)
        }
    }
}
