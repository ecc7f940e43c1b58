/*
 * Pairs a category name with an integer price, read from JSON and passed between Android
 * components as a Parcelable, with equality and hashing over both fields.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LowestPrice(
		@SerializedName("category_name")
		private val _category: String,
		@SerializedName("price")
		private val price: Int) : Parcelable {

	/**
	 * Reads the category and then the price, the order writeToParcel writes them; the !! throws if
	 * the category string comes back null.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readInt()) {
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LowestPrice) return false

		if (_category != other._category) return false
		if (price != other.price) return false

		return true
	}

	override fun hashCode(): Int {
		var result = _category.hashCode()
		result = 31 * result + price.hashCode()
		return result
	}

	override fun toString(): String {
		return "LowestPrice(_category=$_category, price=$price)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(_category)
		parcel.writeInt(price)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LowestPrice> {
		override fun createFromParcel(parcel: Parcel): LowestPrice {
			return LowestPrice(parcel)
		}

		override fun newArray(size: Int): Array<LowestPrice?> {
			return arrayOfNulls(size)
		}
	}


}
