/*
 * Holds an expense email and method name read from JSON by Gson, and parcels them in a fixed
 * order: email, then method. The Builder checks that an "Expensify" method has a non-empty email
 * before it constructs the object. The companion maps a method name to a string resource id for
 * display.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.R

data class ExpenseMethod(
  @SerializedName("email") private val email: String?,
  @SerializedName("method") val method: String?
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.apply {
      writeString(email)
      writeString(method)
    }
  }

  enum class MethodResource(val stringRes: Int) {
    EXPENSIFY(R.string.title_expensify),
    NONE(R.string.profiles_none),
    UNKNOWN(R.string.profiles_none_selected)
  }

  class Builder(
    @JvmField var email: String? = null,
    @JvmField var method: String? = null
  ) {
    fun email(email: String?) = apply { this.email = email }

    fun method(method: String?) = apply { this.method = method }

    fun build(): ExpenseMethod {
      // Passes when the method isn't "Expensify" or the email is non-empty; for example, method
      // "Expensify" with email "" throws IllegalArgumentException.
      require(!("Expensify" == method) || email.isNullOrEmpty().not()) {
        "Expensify payment method requires an email"
      }
      return ExpenseMethod(email, method)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ExpenseMethod> {
      override fun createFromParcel(parcel: Parcel) =
        ExpenseMethod(parcel.readString(), parcel.readString())

      override fun newArray(size: Int) = arrayOfNulls<ExpenseMethod>(size)
    }

    @JvmStatic
    fun getMethodResource(method: String?): Int {
      // The matches are exact and case-sensitive, so null or "expensify" falls through to UNKNOWN.
      return if ("Expensify" == method) {
        MethodResource.EXPENSIFY.stringRes
      } else if ("None" == method) {
        MethodResource.NONE.stringRes
      } else {
        MethodResource.UNKNOWN.stringRes
      }
    }
  }
}
