/*
 * Holds a ViewHBedTraceBinding and gives its root view to RecyclerView as the row.
 */
package com.rentadex.android.prod.achievements.fragment.adapter

import androidx.recyclerview.widget.RecyclerView

import com.rentadex.android.databinding.ViewHBedTraceBinding

class AchievementViewHolder(val viewBinding: ViewHBedTraceBinding) :
    RecyclerView.ViewHolder(viewBinding.root)
