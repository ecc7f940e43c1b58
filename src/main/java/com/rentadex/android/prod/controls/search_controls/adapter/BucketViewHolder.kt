package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.`PayPalClient$3`

/**
 * [BucketViewHolder] holds the item view binding and exposes it for external access
 * @param viewBinding the view binding for the item
 */
class BucketViewHolder(val viewBinding: `PayPalClient$3`):
    RecyclerView.ViewHolder(viewBinding.`val$callback` as ConstraintLayout)
