/*
 * Models one titled group of feed items whose type string selects its icon, title and subtitle
 * resources. The three resource getters share one mapping: "weekend" and "tonight" both give the
 * drop pin and the local getaways strings, and any other type gives 0. Parcel order is title,
 * type, item count, then each FeedItem, and the parcel constructor and readItems mirror that
 * order.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.R

class Section(
        @SerializedName("section_title")
        private val title: String,
        @SerializedName("section_type")
        val type: String,
        @SerializedName("feed_items")
        val items: ArrayList<FeedItem>) : Parcelable {

	/**
	 * Both strings use !!, so a parcel holding a null title or type throws here.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readString()!!,
			readItems(parcel)) {
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Section) return false

		if (title != other.title) return false
		if (type != other.type) return false
		if (items != other.items) return false

		return true
	}

	fun getIconResource(): Int =
		when(type) {
			"weekend" -> {
				R.drawable.ht_search_drop_pin
			}
			"tonight" -> {
				R.drawable.ht_search_drop_pin
			}
			else -> {
				0
			}
		}


	fun getTitleResource(): Int =
		when(type) {
			"weekend" -> {
				R.string.ht_search_local_getaways_title
			}
			"tonight" -> {
				R.string.ht_search_local_getaways_title
			}
			else -> {
				0
			}
		}

	fun getSubtitleResource(): Int =
		when(type) {
			"weekend" -> {
				R.string.ht_search_local_getaways_section_subtitle
			}
			"tonight" -> {
				R.string.ht_search_local_getaways_section_subtitle
			}
			else -> {
				0
			}
		}

	/**
	 * The hash combines title, type and items with the multiplier 31, using the same three fields
	 * as equals, so equal sections hash alike.
	 */
	override fun hashCode(): Int {
		var result = title.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + items.hashCode()
		return result
	}

	override fun toString(): String {
		return "Section(title=$title, type=$type, items=$items)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(type)
		parcel.writeInt(items.size)
		for (item in items) {
			item.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Section> {
		override fun createFromParcel(parcel: Parcel): Section {
			return Section(parcel)
		}

		override fun newArray(size: Int): Array<Section?> {
			return arrayOfNulls(size)
		}

		/**
		 * The item count read first decides how many FeedItems are read, so it must match the
		 * count writeToParcel wrote before them.
		 */
		private fun readItems(parcel: Parcel): ArrayList<FeedItem> {
			val size = parcel.readInt()
			val items = ArrayList<FeedItem>(size)
			for (i in 0 until size) {
				items.add(FeedItem.CREATOR.createFromParcel(parcel))
			}
			return items
		}
	}


}
