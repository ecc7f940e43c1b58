/*
 * Inflates widget_watchable_searches into itself and binds the children by hand. Required child
 * ids are checked in a fixed order. If all are present, an ActivityPublicProfileBinding is built
 * from the empty state group, the list state group and the list. Otherwise it throws, naming the
 * first missing id. It then sets the expanded search options background and a no-op click listener
 * so the view swallows taps.
 */
package com.rentadex.android.prod.controls

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.rentadex.android.databinding.ActivityPublicProfileBinding
import com.rentadex.android.prod.R

class WatchableSearchesView(context: Context) : ConstraintLayout(context, null, 0) {
    val viewBinding: ActivityPublicProfileBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_watchable_searches, this)
        // Bind the inflated children, failing on the first required view that is missing
        var missingId = R.id.description
        var binding: ActivityPublicProfileBinding? = null
        // description, emptyStateIcon and emptyStateMessage are only checked for presence; they
        // are not passed to the binding.
        if (ViewBindings.findChildViewById<TextView>(this, R.id.description) != null) {
            missingId = R.id.emptyState
            val emptyState = ViewBindings.findChildViewById<Group>(this, R.id.emptyState)
            if (emptyState != null) {
                missingId = R.id.emptyStateIcon
                if (ViewBindings.findChildViewById<ImageView>(this, R.id.emptyStateIcon) != null) {
                    missingId = R.id.emptyStateMessage
                    if (ViewBindings.findChildViewById<TextView>(this, R.id.emptyStateMessage) != null) {
                        missingId = R.id.listState
                        val listState = ViewBindings.findChildViewById<Group>(this, R.id.listState)
                        if (listState != null) {
                            missingId = R.id.watchableSearchesList
                            val watchableSearchesList = ViewBindings.findChildViewById<RecyclerView>(this, R.id.watchableSearchesList)
                            if (watchableSearchesList != null) {
                                binding = ActivityPublicProfileBinding(this, emptyState, listState, watchableSearchesList, 1)
                            }
                        }
                    }
                }
            }
        }
        // A missing view aborts construction with a NullPointerException carrying the full
        // resource name, rather than leaving viewBinding unset.
        viewBinding = binding ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))

        // Add background
        this.background = ContextCompat.getDrawable(context, R.drawable.background_expanded_search_options)

        // The listener makes the view clickable so touches stop here.
        this.setOnClickListener {
            // eat events, don't do anything
        }
    }
}
