package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

data class ErrorDetails (

        @JvmField val error_code: String? = null,

        //Error Title for alert
        @JvmField val error_title: String? = null,

        //Error Description for alert
        @JvmField val error_message: String? = null,

        //Name of button to be shown
        @JvmField val no_button_text: String? = null,

        //Alert button action to be called
        @JvmField val no_error_action: String? = null,

        //Name of button to be shown
        @JvmField val yes_button_text: String? = null,

        //Alert button action to be called
        @JvmField val yes_error_action: String? = null,

        @JvmField val error_button_text: String? = null,

        @JvmField val recommended_error_action: String? = null

        ): Parcelable {

        /**
         * Nine strings, read in the same order writeToParcel writes them. A new field must go at
         * the same position in both places. Null strings round-trip as null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()

        )


        /**
         * The positive button's action: yes_error_action, else no_error_action, else
         * recommended_error_action, else an empty string (the order MessageUtils uses).
         */
        fun getYesAction(): String = yes_error_action ?: no_error_action ?: recommended_error_action ?: ""

        /**
         * 0 means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * This write order defines the parcel layout that the Parcel constructor reads back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(error_code)
                out.writeString(error_title)
                out.writeString(error_message)
                out.writeString(no_button_text)
                out.writeString(no_error_action)
                out.writeString(yes_button_text)
                out.writeString(yes_error_action)
                out.writeString(error_button_text)
                out.writeString(recommended_error_action)
        }



        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ErrorDetails> = object : Parcelable.Creator<ErrorDetails> {
                        override fun createFromParcel(parcel: Parcel): ErrorDetails {
                                return ErrorDetails(parcel)
                        }

                        override fun newArray(size: Int): Array<ErrorDetails?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
