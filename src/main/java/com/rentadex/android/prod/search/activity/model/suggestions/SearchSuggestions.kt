/*
 * Holds the suggestion sections and the currency of a search, and turns the weekend sections into
 * rows for the search list. getLocalGetawaySuggestions walks the sections and emits a header item
 * and a grouped destinations item for each usable section. As a Parcelable it writes the section
 * count, each Section, then the currency, and the parcel constructor reads them back in that order
 * through readSections and SupportedCurrency's creator.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.search.activity.model.SearchItem
import com.rentadex.android.prod.search.activity.model.SectionHeaderItem
import com.rentadex.android.prod.util.DateUtils

class SearchSuggestions(
		@SerializedName("sections")
		private val sections: ArrayList<Section>,
		@SerializedName("currency")
		private val currency: SupportedCurrency) : Parcelable {

	constructor(parcel: Parcel) : this(
			readSections(parcel),
			SupportedCurrency.CREATOR.createFromParcel(parcel)) {
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SearchSuggestions) return false

		if (sections != other.sections) return false
		if (currency != other.currency) return false

		return true
	}

	/**
	 * Only sections of type "weekend" with at least one item contribute, so two such sections
	 * yield four entries in the order header, destinations, header, destinations; other sections
	 * are skipped, and no matching sections give an empty list.
	 */
	fun getLocalGetawaySuggestions(): ArrayList<SearchItem> {
		val searchItems = ArrayList<SearchItem>()
		for (section in sections) {
			if(section.type == "weekend" && section.items.isNotEmpty()) {
				val iconRes = section.getIconResource()
				val titleRes = section.getTitleResource()
				val subtitleRes = section.getSubtitleResource()
				val title = SectionHeaderItem(iconRes, titleRes, subtitleResId = subtitleRes, type = "local_getaways")
				searchItems.add(title)
				val items = ArrayList<LocalGetawaySearchSuggestionDestination>()
				for(item in section.items) {
					// Each feed item needs a non-null detail id, display name and location time
					// zone, because the !! operators throw otherwise; the start date is parsed
					// through DateUtils.parseDate.
					items.add(LocalGetawaySearchSuggestionDestination(
							item.locationInfo,
							item.bookingWindow,
							"MarketCity",
							item.detailId!!,
							item.displayName!!,
							item.locationInfo.timezone!!,
							DateUtils.parseDate(item.startDate),
							item.numberOfNights,
							item.imageUrl
					))
				}
				searchItems.add(LocalGetawaySearchSuggestionDestinations(items))
			}

		}
		return searchItems
	}


	override fun hashCode(): Int {
		var result = sections.hashCode()
		result = 31 * result + currency.hashCode()
		return result
	}

	override fun toString(): String {
		return "SearchSuggestions(sections=$sections, currency=$currency)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(sections.size)
		for (section in sections) {
			section.writeToParcel(parcel, flags)
		}
		currency.writeToParcel(parcel, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SearchSuggestions> {
		override fun createFromParcel(parcel: Parcel): SearchSuggestions {
			return SearchSuggestions(parcel)
		}

		override fun newArray(size: Int): Array<SearchSuggestions?> {
			return arrayOfNulls(size)
		}

		/**
		 * The count written first sizes the list and bounds the loop, so a count of 0 gives an
		 * empty list and the currency is read straight after it.
		 */
		private fun readSections(parcel: Parcel): ArrayList<Section> {
			val size = parcel.readInt()
			val sections = ArrayList<Section>(size)
			for (i in 0 until size) {
				sections.add(Section.CREATOR.createFromParcel(parcel))
			}
			return sections
		}
	}


}
