/*
 * Builds an expanded search options panel entirely in init. It inflates its layout into itself,
 * wraps the given items, room count and adapter listener in a SearchControlOptionsAdapter, seeds
 * that adapter's chosen amenities and price bucket, and lays the list out as centred flexbox rows.
 * Done and clear taps go to the separate OnSearchOptionsClickListener, while item taps go to the
 * adapter's own listener. That adapter listener is cleared when the view leaves the window.
 * Selection state lives in the adapter, not in this view.
 */
package com.rentadex.android.prod.controls

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.rentadex.android.databinding.SearchControlOptionsOpenViewBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.controls.search_controls.adapter.RectangleItemDivider
import com.rentadex.android.prod.controls.search_controls.adapter.SearchControlOptionsAdapter
import com.rentadex.android.prod.controls.search_controls.model.SearchControlOptionRoomCount
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.SearchControlOptionsItem

/**
 * chosenBucket may be null. initialAmenities are copied into the adapter's list rather than kept,
 * so changes to the caller's list later do not reach the adapter.
 */
class SearchControlOptionsView(context: Context, adapterListener: SearchControlOptionsAdapter.OnSearchControlOptionsClickListener?, items: ArrayList<SearchControlOptionsItem>, val listener: OnSearchOptionsClickListener?, chosenBucket: SearchControlOptions.PriceBucket?, roomCount: Int, initialAmenities: ArrayList<SearchControlOptions.Amenity>) : ConstraintLayout(context, null, 0) {
    /**
     * Passing this as the parent attaches the inflated children to this ConstraintLayout, so the
     * binding's views are this view's own children.
     */
    val viewBinding = SearchControlOptionsOpenViewBinding.inflate(LayoutInflater.from(context), this)
    val searchControlOptionsAdapter: SearchControlOptionsAdapter

    lateinit var _chosenAmenities: List<SearchControlOptions.Amenity>
    lateinit var searchControlOptions: List<SearchControlOptionsItem>

    init {
        // Add background
        this.background = ContextCompat.getDrawable(context, R.drawable.background_expanded_search_options)
        // The padding is whatever 1.dp yields for these display metrics, applied on all four
        // sides.
        val padding = 1.dp(resources.displayMetrics)
        setPadding(padding, padding, padding, padding)

        // Setting any click listener makes the view clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        this.setOnClickListener {
            // eat events, don't do anything
        }

        // Create adapter
        searchControlOptionsAdapter = SearchControlOptionsAdapter(items, SearchControlOptionRoomCount(roomCount), adapterListener)
        val chosenAmenities = searchControlOptionsAdapter.chosenAmenities
        // chosenAmenities is the adapter's own list, so adding here changes what the adapter holds
        // and what the selection check below sees.
        chosenAmenities.addAll(initialAmenities)
        searchControlOptionsAdapter.chosenBucket = chosenBucket
        viewBinding.searchControlOptionsOpenList.adapter = searchControlOptionsAdapter
        val itemDivider = RectangleItemDivider(4, 4, 4, 4)
        // Only items of view types 0 and 2 get the divider; other view types are laid out without
        // it.
        itemDivider.includedViewTypes.addAll(listOf(0, 2))
        viewBinding.searchControlOptionsOpenList.addItemDecoration(itemDivider)
        val layoutManager = FlexboxLayoutManager(context)
        // The flexbox wraps items onto new rows and centres each row horizontally.
        layoutManager.justifyContent = JustifyContent.CENTER
        viewBinding.searchControlOptionsOpenList.layoutManager = layoutManager

        // Keep the list itself from taking focus
        viewBinding.searchControlOptionsOpenList.isFocusable = false

        // Show divider and done button only when amenity options exist
        val amenityOptions = items.filterIsInstance(SearchControlOptions.Amenity::class.java)
        // With no Amenity among items, both the divider and the Done button are GONE.
        val hasAmenityOptions = amenityOptions.isNotEmpty()
        viewBinding.searchControlOptionsOpenButtonDivider.visibility = if (hasAmenityOptions) VISIBLE else GONE
        viewBinding.searchControlOptionsOpenDoneButton.visibility = if (hasAmenityOptions) VISIBLE else GONE
        viewBinding.searchControlOptionsOpenDoneButton.setOnClickListener {
            listener?.onDoneClicked()
        }
        // Clear's visibility is decided once here from the selected flags. Nothing in this class
        // updates it when selections change later.
        val isAnyAmenitySelected = chosenAmenities.any { it.selected }
        viewBinding.searchControlOptionsOpenClearButton.visibility = if (isAnyAmenitySelected) VISIBLE else GONE
        viewBinding.searchControlOptionsOpenClearButton.setOnClickListener {
            listener?.onClearAmenitiesClicked()
        }
    }

    /**
     * Nothing in this class sets the adapter listener again, so after a detach, item taps no
     * longer reach adapterListener even if the view is reattached.
     */
    override fun onDetachedFromWindow() {
        // Detach the adapter's callback from this view
        searchControlOptionsAdapter.listener = null
        super.onDetachedFromWindow()
    }

    interface OnSearchOptionsClickListener {
        fun onClearAmenitiesClicked()
        fun onDoneClicked()
    }
}
