/*
 * Holds a bound title row layout for the options adapter, and uses its root view as the item view.
 */
package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.SearchControlOptionsTitleItemLayoutBinding

class TitleViewHolder(val viewBinding: SearchControlOptionsTitleItemLayoutBinding) : RecyclerView.ViewHolder(viewBinding.rootView)
