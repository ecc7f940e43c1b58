/*
 * Renders a mixed list of search options (amenity tiles, price buckets, room counts and section
 * titles) and picks a layout and binding from each item's itemType: 0 amenity, 1 price bucket, 2
 * room count, 3 title. The selection state lives in the adapter itself: a multi-select list of
 * amenities, one chosen price bucket and one chosen room count. Each of these also keeps the view
 * that is currently shown as chosen. Clicks update that state, flip the views' activated flag
 * directly without rebinding, and then notify the optional listener. Amenity and room tiles get a
 * fixed width computed from the screen width so that a flexbox layout manager fits three or four
 * per row.
 */
package com.rentadex.android.prod.controls.search_controls.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayoutManager
import com.rentadex.android.databinding.SearchControlOptionsAmenityItemLayoutBinding
import com.rentadex.android.databinding.SearchControlOptionsPriceBucketItemLayoutBinding
import com.rentadex.android.databinding.SearchControlOptionsRoomItemLayoutBinding
import com.rentadex.android.databinding.SearchControlOptionsTitleItemLayoutBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.controls.search_controls.model.SearchControlOptionRoomCount
import com.rentadex.android.prod.controls.search_controls.model.SearchControlsOptionsTitle
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.SearchControlOptionsItem
import com.rentadex.android.prod.util.AccessibilityRole
import com.rentadex.android.prod.util.setAccessibilityRole
import com.squareup.picasso.Picasso

/**
 * chosenRoomCount can start as a preset value and is matched against room items with ==. When
 * listener is null, clicks still change the selection but nobody is told.
 */
class SearchControlOptionsAdapter(
    val searchControlOptions: List<SearchControlOptionsItem>,
    var chosenRoomCount: SearchControlOptionRoomCount?,
    var listener: OnSearchControlOptionsClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A gap in dp that is converted to pixels with dp(). Each tile reserves two of these gaps for
     * each column: 8 for the three amenity columns and 12 for the four room columns.
     */
    private val itemDividerSpacing = 4

    /**
     * Matched against bucket items with ==. A click replaces it and nothing clears it back to
     * null.
     */
    var chosenBucket: SearchControlOptions.PriceBucket? = null
    /**
     * The icon of the bucket currently shown as chosen, kept so the next bucket click can
     * deactivate it.
     */
    private var chosenBucketIcon: ImageView? = null
    /**
     * Holds the root views of the chosen amenities and is filled alongside chosenAmenities.
     */
    val chosenAmenityViews = mutableListOf<View>()
    val chosenAmenities = mutableListOf<SearchControlOptions.Amenity>()
    /**
     * The root view of the chosen room tile, kept so that a different room click can deactivate
     * it.
     */
    private var chosenRoomCountView: ConstraintLayout? = null

    /**
     * When several buckets have selected set, the last one wins because each match overwrites the
     * previous one. When none do, chosenBucket stays null.
     */
    init {
        searchControlOptions.filterIsInstance<SearchControlOptions.PriceBucket>().forEach {
            if (it.selected) {
                chosenBucket = it
            }
        }
    }

    override fun getItemCount(): Int {
        return searchControlOptions.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type must be 0–3, otherwise onCreateViewHolder throws.
        return searchControlOptions[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = SearchControlOptionsAmenityItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val constraintLayout = binding.rootView
                val res = constraintLayout.resources
                // The side padding dimension is applied twice, once for each side of the list.
                val sidePadding = (res.getDimension(R.dimen.search_control_options_room_count_side_padding) * 2).toInt()
                // Example: with widthPixels 1080, sidePadding 48 and 4dp equal to 12px, the width
                // is (1080 − 48 − 96) / 3 = 312px.
                val width = (res.displayMetrics.widthPixels - sidePadding - itemDividerSpacing.dp(constraintLayout.resources.displayMetrics) * 8) / 3
                constraintLayout.layoutParams = FlexboxLayoutManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                AmenityViewHolder(binding)
            }
            1 -> {
                // The layout is inflated and its children are looked up by hand. When a required
                // child is missing, the code throws a NullPointerException that names the missing
                // resource.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_control_options_price_bucket_item_layout, parent, false)
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.search_control_options_price_bucket_icon)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_control_options_price_bucket_icon))
                val subTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_control_options_price_bucket_sub_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_control_options_price_bucket_sub_title))
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.search_control_options_price_bucket_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_control_options_price_bucket_title))
                // The root of the layout must be a ConstraintLayout, otherwise this cast throws.
                BucketViewHolder(SearchControlOptionsPriceBucketItemLayoutBinding(view as ConstraintLayout, icon, subTitle, title))
            }
            3 -> TitleViewHolder(
                SearchControlOptionsTitleItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_control_options_room_item_layout, parent, false)
                val label = ViewBindings.findChildViewById<TextView>(view, R.id.search_control_options_room_label)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_control_options_room_label))
                val constraintLayout = view as ConstraintLayout
                val binding = SearchControlOptionsRoomItemLayoutBinding(constraintLayout, label)
                val res = constraintLayout.resources
                val sidePadding = (res.getDimension(R.dimen.search_control_options_room_count_side_padding) * 2).toInt()
                // Example: with the same 1080px screen, 48px of padding and 12px for each gap, the
                // width is (1080 − 48 − 144) / 4 = 222px.
                val width = (res.displayMetrics.widthPixels - sidePadding - itemDividerSpacing.dp(constraintLayout.resources.displayMetrics) * 12) / 4
                constraintLayout.layoutParams = FlexboxLayoutManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                RoomCountViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Must define all item types")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen from the item's own type. The holder casts below rely on
        // onCreateViewHolder having built that holder for the same type.
        val item = searchControlOptions[position]

        when (item.itemType) {
            0 -> {
                holder as AmenityViewHolder

                val amenity = item as SearchControlOptions.Amenity
                // The amenity value stored here is the tag that the attach and detach hooks pass
                // to Picasso.
                holder.itemView.tag = amenity.value

                // A bundled icon resource takes precedence over a URL. Any Picasso load still
                // pending on this recycled view is cancelled so that it cannot overwrite the
                // resource image.
                if (amenity.iconResource != 0) {
                    Picasso.with(holder.itemView.context).cancelRequest(holder.viewBinding.searchControlOptionsAmenityIcon)
                    holder.viewBinding.searchControlOptionsAmenityIcon.visibility = View.VISIBLE
                    holder.viewBinding.searchControlOptionsAmenityIcon.setImageResource(amenity.iconResource)
                }
                else if (!amenity.iconUrl.isNullOrEmpty()) {
                    holder.viewBinding.searchControlOptionsAmenityIcon.visibility = View.VISIBLE
                    val picasso = Picasso.with(holder.itemView.context)
                    picasso.load(amenity.iconUrl)
                        .into(holder.viewBinding.searchControlOptionsAmenityIcon, null)
                }
                else {
                    // When there is neither a resource nor a URL, the icon is hidden.
                    holder.viewBinding.searchControlOptionsAmenityIcon.visibility = View.GONE
                }
                if (amenity.label == null) {
                    holder.viewBinding.searchControlOptionsAmenityLabel.visibility = View.GONE
                }
                else {
                    holder.viewBinding.searchControlOptionsAmenityLabel.text = amenity.label
                    holder.viewBinding.searchControlOptionsAmenityLabel.visibility = View.VISIBLE
                }
                val root = holder.itemView
                root.clipToOutline = true
                // Restores the chosen look on rebind, because views are recycled between rows.
                root.isActivated = chosenAmenities.contains(amenity)
                if (chosenAmenities.contains(amenity)) {
                    chosenAmenityViews.add(root)
                }

                // Each click toggles membership in both lists and the activated state. The
                // listener is told about both selection and deselection.
                root.setOnClickListener {
                    if (chosenAmenities.contains(amenity)) {
                        chosenAmenities.remove(amenity)
                        chosenAmenityViews.remove(root)
                        it.isActivated = false
                    }
                    else {
                        chosenAmenities.add(amenity)
                        chosenAmenityViews.add(root)
                        it.isActivated = true
                        // The accessibility role is set only on the selecting path.
                        root.setAccessibilityRole(AccessibilityRole.Selected)
                    }
                    listener?.onAmenityClicked(amenity)
                }
            }

            1 -> {
                holder as BucketViewHolder

                val bucket = item as SearchControlOptions.PriceBucket
                val binding = holder.viewBinding
                val root = binding.rootView
                val context = root.context

                binding.searchControlOptionsPriceBucketTitle.text = bucket.label
                binding.searchControlOptionsPriceBucketSubTitle.text = bucket.description
                // bucket.drawable is read as a drawable resource id in this context.
                val drawable = ContextCompat.getDrawable(context, bucket.drawable)
                binding.searchControlOptionsPriceBucketIcon.apply {
                    setImageDrawable(drawable)
                    tag = bucket
                    // Highlights the icon instead of the whole row. The icon is remembered as
                    // chosenBucketIcon so that a later click can clear it.
                    isActivated = bucket == chosenBucket

                    if (bucket == chosenBucket) {
                        chosenBucketIcon = this
                    }
                }
                // Single choice: the click makes this bucket chosen, deactivates the previously
                // chosen icon and activates this one. Clicking the bucket that is already chosen
                // keeps it chosen and still notifies the listener.
                root.setOnClickListener {
                    chosenBucket = bucket
                    chosenBucketIcon?.isActivated = false
                    val icon = binding.searchControlOptionsPriceBucketIcon
                    chosenBucketIcon = icon
                    // This is always true at this point, because chosenBucket was assigned just
                    // above.
                    icon.isActivated = bucket == chosenBucket

                    listener?.onPriceBucketClicked(bucket)
                }
                if (bucket == chosenBucket) {
                    root.setAccessibilityRole(AccessibilityRole.Selected)
                }
            }
            3 -> {
                holder as TitleViewHolder

                val title = item as SearchControlsOptionsTitle
                // This holds Resources and is used only for its display metrics.
                val context = holder.viewBinding.rootView.resources
                val dividerParams = holder.viewBinding.searchControlsTitleDivider.layoutParams as RelativeLayout.LayoutParams
                val titleParams = holder.viewBinding.searchControlsTitle.layoutParams as RelativeLayout.LayoutParams

                // For a blank title only the divider is shown. The method returns before the
                // layout rules are touched, so any rules left from an earlier bind stay in place.
                if (title.title.isNullOrBlank()) {
                    holder.viewBinding.searchControlsTitle.visibility = View.GONE
                    holder.viewBinding.searchControlsTitleDivider.visibility = View.VISIBLE
                    return
                }
                holder.viewBinding.searchControlsTitle.visibility = View.VISIBLE
                holder.viewBinding.searchControlsTitle.text = title.title

                // 0 puts the divider below the title with a top margin of 16dp. 1 puts the title
                // below the divider with a bottom margin. 2 hides the divider and adds both
                // margins. Any other value leaves the parameters as they were.
                when (title.dividerPosition) {
                    0 -> {
                        dividerParams.addRule(RelativeLayout.BELOW, holder.viewBinding.searchControlsTitle.id)
                        titleParams.removeRule(RelativeLayout.BELOW)
                        titleParams.setMargins(0, 16.dp(context.displayMetrics), 0, 0)
                        holder.viewBinding.searchControlsTitleDivider.visibility = View.VISIBLE
                    }
                    1 -> {
                        dividerParams.removeRule(RelativeLayout.BELOW)
                        titleParams.addRule(RelativeLayout.BELOW, holder.viewBinding.searchControlsTitleDivider.id)
                        titleParams.setMargins(0, 0, 0, 16.dp(context.displayMetrics))
                        holder.viewBinding.searchControlsTitleDivider.visibility = View.VISIBLE
                    }
                    2 -> {
                        dividerParams.removeRule(RelativeLayout.BELOW)
                        dividerParams.removeRule(RelativeLayout.ABOVE)
                        titleParams.setMargins(0, 16.dp(context.displayMetrics), 0, 16.dp(context.displayMetrics))
                        holder.viewBinding.searchControlsTitleDivider.visibility = View.GONE
                    }
                }

                // The parameters are assigned back so that the changed rules and margins take
                // effect.
                holder.viewBinding.searchControlsTitleDivider.layoutParams = dividerParams
                holder.viewBinding.searchControlsTitle.layoutParams = titleParams
            }
            2 -> {
                holder as RoomCountViewHolder

                val roomCount = item as SearchControlOptionRoomCount
                (holder.viewBinding.searchControlOptionsRoomLabel as TextView).text = "${roomCount.roomCount}"

                // Matched with ==, so a preset chosenRoomCount must be equal to one of the list's
                // room items for that tile to show as chosen.
                val selected = chosenRoomCount == roomCount
                val root = holder.viewBinding.rootView as ConstraintLayout
                root.isActivated = selected
                if (selected) {
                    chosenRoomCountView = root
                }
                root.setOnClickListener {
                    // Clicking the room that is already chosen does nothing, so a room count can
                    // be switched to another but never cleared.
                    if (chosenRoomCount != roomCount) {
                        chosenRoomCountView?.isActivated = false

                        root.isActivated = true
                        chosenRoomCount = roomCount
                        chosenRoomCountView = root

                        listener?.onRoomCountClicked(roomCount)
                    }
                }
            }
        }
    }

    /**
     * Only amenity holders react. The tag passed to resumeTag is the amenity value set during
     * binding.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is AmenityViewHolder -> Picasso.with(holder.itemView.context).resumeTag(holder.itemView.tag)
        }
    }

    /**
     * This mirrors onViewAttachedToWindow and pauses by the same amenity value tag.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is AmenityViewHolder -> Picasso.with(holder.itemView.context).pauseTag(holder.itemView.tag)
        }
    }

    /**
     * Each callback runs after the adapter has already updated its own selection state and the
     * views.
     */
    interface OnSearchControlOptionsClickListener {
        fun onPriceBucketClicked(bucket: SearchControlOptions.PriceBucket)
        fun onAmenityClicked(amenity: SearchControlOptions.Amenity)
        fun onRoomCountClicked(roomCountOption: SearchControlOptionRoomCount)
    }

}
