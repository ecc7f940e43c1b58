package com.rentadex.android.prod.search.activity.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder for weekend getaways.
 *
 * @param itemView The view to show.
 */
internal class SearchWeekendGetawayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
