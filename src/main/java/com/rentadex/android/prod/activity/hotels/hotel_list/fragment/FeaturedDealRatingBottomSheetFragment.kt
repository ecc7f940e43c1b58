/*
 * Shows the feedback options from the arguments as a one-column list under a title, and reports
 * the single row the user taps. onCreateView reads the title, option list and room from the
 * arguments bundle and binds the options through an anonymous adapter. Each row's click first
 * calls the listener and then dismisses the sheet. The host has to set the listener before a tap
 * for the choice to reach it.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.FeaturedDealRatingFeedback
import com.rentadex.android.prod.model.Room

/**
 * Asks why a featured deal was rated down: the title ("title_key") over the feedback options
 * ("rating_options_key"); a tapped option goes to the listener with the rated room ("room_key").
 */
class FeaturedDealRatingBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Receives one finished rating: a one-element list holding the tapped option, and the room
     * from the arguments, which may be null.
     */
    interface FeaturedDealRatingBottomSheetListener {
        fun onFeaturedDealRatingFeedbackFinished(ratingFeedbackOptions: ArrayList<FeaturedDealRatingFeedback>, room: Room?)
    }

    /**
     * A plain field, not kept in the arguments, so a sheet the system recreates starts with null
     * until the host sets it again; while null, a tap only closes the sheet.
     */
    var listener: FeaturedDealRatingBottomSheetListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.featured_deal_rating_feedback_bottom_sheet_layout, container, false)
        val optionsList = root.findViewById<RecyclerView>(R.id.featured_deal_rating_feedback_options)
        // Throws IllegalStateException if the sheet was shown without an arguments bundle.
        val args = requireArguments()
        // A missing options key gives an empty list, so the sheet shows only the title and no
        // rows.
        val options = args.getParcelableArrayList<FeaturedDealRatingFeedback>("rating_options_key") ?: arrayListOf()
        val room = args.getParcelable<Room>("room_key")
        root.findViewById<TextView>(R.id.featured_deal_rating_feedback_title).text = args.getString("title_key")
        optionsList.layoutManager = LinearLayoutManager(inflater.context)
        optionsList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = LayoutInflater.from(parent.context).inflate(R.layout.featured_deal_rating_feedback_item_layout, parent, false)
                return object : RecyclerView.ViewHolder(item) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The adapter reads the same captured list that getItemCount sizes, so every
                // position it is given falls inside that list.
                val option = options[position]
                holder.itemView.findViewById<TextView>(R.id.featured_deal_rating_feedback_message).text = option.message
                holder.itemView.setOnClickListener {
                    // The listener is told before dismiss runs, so it gets the choice while the
                    // sheet is still attached.
                    listener?.onFeaturedDealRatingFeedbackFinished(arrayListOf(option), room)
                    dismiss()
                }
            }

            override fun getItemCount() = options.size
        }
        return root
    }
}
