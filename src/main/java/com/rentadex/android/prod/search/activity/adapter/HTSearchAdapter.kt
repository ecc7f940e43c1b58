/*
 * Renders the search screen as one flat list of SearchItem rows, plus a nested horizontal list
 * inside each local getaways row. setItems replaces the whole list and redraws it.
 * onCreateViewHolder picks a layout or a plain view from the itemType, and onBindViewHolder fills
 * the row according to the item's class and sends taps to SearchListener. Every row reports a tap
 * on itself; recent rows also report pin taps, and getaway destinations report their own taps.
 */
package com.rentadex.android.prod.search.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.RecentLocation
import com.rentadex.android.prod.search.activity.model.SearchItem
import com.rentadex.android.prod.search.activity.model.SectionHeaderItem
import com.rentadex.android.prod.search.activity.model.search_results.CitySearchResult
import com.rentadex.android.prod.search.activity.model.search_results.HotelSearchResult
import com.rentadex.android.prod.search.activity.model.suggestions.CurrentLocationSearchSuggestion
import com.rentadex.android.prod.search.activity.model.suggestions.LocalGetawaySearchSuggestionDestination
import com.rentadex.android.prod.search.activity.model.suggestions.LocalGetawaySearchSuggestionDestinations
import com.rentadex.android.prod.search.activity.model.suggestions.TrendingDestinationSearchSuggestion

/**
 * Shows the search screen's items by their itemType, each in its ht_search row layout. Taps go to
 * the listener (the presenter).
 */
class HTSearchAdapter(private val listener: SearchListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The activity passes the presenter as this listener.
     */
    interface SearchListener {
        fun onSearchItemClicked(item: SearchItem)
        fun onRecentSearchItemPinClicked(recentLocation: RecentLocation)
        fun onLocalGetawayDestinationClicked(destination: LocalGetawaySearchSuggestionDestination, numberOfAdditionalDestinations: Int)
    }

    private val items = ArrayList<SearchItem>()

    /** The list is copied, so the presenter may keep changing its own. */
    fun setItems(newItems: List<*>) {
        items.clear()
        // Entries that are not SearchItems are dropped, so a list of five with one String in it
        // shows four rows.
        newItems.filterIsInstance<SearchItem>().forEach { items.add(it) }
        // The whole list is redrawn on every update; no differences are computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The item's itemType picks the layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types not listed here, 6 among them, get a plain TextView. Binding fills type 6 with the
        // powered_by_google text.
        val view: View = when (viewType) {
            0 -> inflater.inflate(R.layout.ht_search_city_row_layout, parent, false)
            1 -> inflater.inflate(R.layout.ht_search_current_location_row_layout, parent, false)
            2 -> inflater.inflate(R.layout.ht_search_header_row_layout, parent, false)
            3 -> inflater.inflate(R.layout.ht_search_hotel_row_layout, parent, false)
            // Type 4 is a bare progress bar that binding never fills.
            4 -> ProgressBar(parent.context)
            // Type 5 returns early with its own holder, so it keeps the layout's own params
            // instead of the reset below.
            5 -> return SearchWeekendGetawayViewHolder(inflater.inflate(R.layout.ht_search_local_getaway_layout, parent, false))
            7 -> inflater.inflate(R.layout.ht_search_recent_row_layout, parent, false)
            9 -> inflater.inflate(R.layout.ht_search_trending_destination, parent, false)
            else -> TextView(parent.context)
        }
        // Every other row gets full width and wraps its content vertically.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        // The click listener is set on every bind because holders are reused for other items.
        view.setOnClickListener { listener.onSearchItemClicked(item) }
        when (item) {
            is CitySearchResult -> view.findViewById<TextView>(R.id.ht_search_city_title).text = item.result.name
            is CurrentLocationSearchSuggestion -> view.findViewById<TextView>(R.id.ht_search_current_location_title).text = item.displayName
            is SectionHeaderItem -> {
                view.findViewById<ImageView>(R.id.search_header_icon).setImageResource(item.iconResId)
                // The title string wins; the title resource is used only when there is no title
                // string.
                view.findViewById<TextView>(R.id.search_header_title).text = item.title ?: view.context.getString(item.titleResId)
                // With neither a subtitle string nor a subtitle resource, the subtitle is cleared
                // to null.
                view.findViewById<TextView>(R.id.search_header_subtitle).text =
                        item.subtitle ?: item.subtitleResId?.let { view.context.getString(it) }
            }
            is HotelSearchResult -> {
                view.findViewById<TextView>(R.id.ht_search_hotel_title).text = item.result.name
                view.findViewById<TextView>(R.id.ht_search_hotel_address).text = item.result.description
            }
            is RecentLocation -> {
                view.findViewById<TextView>(R.id.ht_search_recent_title).text = item.name
                // The pin has its own listener, separate from the row tap.
                view.findViewById<View>(R.id.ht_search_recent_pin).setOnClickListener { listener.onRecentSearchItemPinClicked(item) }
            }
            is TrendingDestinationSearchSuggestion -> view.findViewById<TextView>(R.id.ht_search_trending_destination_title).text = item.name
            is LocalGetawaySearchSuggestionDestinations -> {
                val list = view.findViewById<RecyclerView>(R.id.ht_search_local_getaway_destination_list)
                // A new layout manager and adapter are set on every bind, so a reused row shows
                // this item's destinations.
                list.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = DestinationsAdapter(item.destinations)
            }
            else -> if (item.itemType == 6) (view as TextView).setText(R.string.powered_by_google)
        }
    }

    /** The destinations of one local getaways row; a tap reports how many others the row holds. */
    private inner class DestinationsAdapter(val destinations: List<LocalGetawaySearchSuggestionDestination>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = destinations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.ht_search_local_getaway_destination_layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val destination = destinations[position]
            holder.itemView.findViewById<TextView>(R.id.ht_search_local_getaway_destination_title).text = destination.name
            // Reports how many other destinations share the row: with 4 destinations, each tap
            // passes 3.
            holder.itemView.setOnClickListener { listener.onLocalGetawayDestinationClicked(destination, destinations.size - 1) }
        }
    }
}
