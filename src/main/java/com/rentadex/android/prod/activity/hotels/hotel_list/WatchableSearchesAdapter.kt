/*
 * A RecyclerView adapter that shows WatchableSearch rows and turns a tap, a watch toggle or a
 * swipe into an event sent on an optional SendChannel. Every send uses trySend, so it never
 * suspends, and a failed toggle send reverts the row's look. Assigning watchableSearches diffs the
 * old list against the new one and dispatches only the changes. Each holder keeps the channel
 * value it was created with, so channel should be set before rows are first laid out. Swipe
 * handling is installed when the adapter is attached to a RecyclerView.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.presenters.DateModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.ListItemWatchableSearchBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.application.isBeingWatched
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlin.properties.Delegates

class WatchableSearchesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Toggled carries a copy with the flipped state, not the element stored in the list.
     */
    sealed class WatchableSearchItemEvent(val watchableSearch: WatchableSearch) {
        class Selected(search: WatchableSearch) : WatchableSearchItemEvent(search)
        class Toggled(search: WatchableSearch) : WatchableSearchItemEvent(search)
        class Removed(search: WatchableSearch) : WatchableSearchItemEvent(search)
    }

    inner class WatchableSearchViewHolder(
        val viewBinding: ListItemWatchableSearchBinding,
        val dateModel: DateModel,
        val channel: SendChannel<WatchableSearchItemEvent>?
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Keeps the toggle, name and date range in the same activated state and text appearance;
         * it runs on bind and again right away on a tap.
         */
        fun toggle(activated: Boolean) {
            viewBinding.toggle.isActivated = activated
            viewBinding.displayName.apply {
                isActivated = activated
                TextViewCompat.setTextAppearance(
                    this,
                    if (isActivated) R.style.SelectedWatchableSearch else R.style.UnselectedWatchableSearch
                )
            }
            viewBinding.dateRange.apply {
                isActivated = activated
                TextViewCompat.setTextAppearance(
                    this,
                    if (isActivated) R.style.SelectedWatchableSearch else R.style.UnselectedWatchableSearch
                )
            }
        }
    }

    /**
     * One DateModel instance is shared by every holder this adapter creates.
     */
    private val dateModel = DateModel()

    /**
     * Holders read the value captured at their creation, while onSwiped reads the current value.
     */
    var channel: SendChannel<WatchableSearchItemEvent>? = null

    override fun getItemCount() = watchableSearches.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A new helper is created on each attach, so attaching to two RecyclerViews installs two
        // helpers.
        ItemTouchHelper(SwipeToDelete()).attachToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds WatchableSearchViewHolder, so this cast holds.
        holder as WatchableSearchViewHolder

        val search = watchableSearches[position]

        holder.viewBinding.let { binding ->

            binding.displayName.text = search.name

            val context = binding.root.context

            binding.dateRange.text = with(holder.dateModel) {
                context.mediumRange(search.checkIn, search.checkOut)
            }

            // let is called on the nullable label itself, so the block also runs for null: a
            // search with no preset hides extraInfo and clears its text.
            search.preset?.label.let {
                val finalText = it
                binding.extraInfo.apply {
                    isVisible = finalText != null
                    text = finalText
                }
            }

            holder.toggle(search.isBeingWatched)

            // Listeners look the item up by bindingAdapterPosition at click time rather than
            // capturing search, so they act on the current row after list updates; NO_POSITION
            // means the row has no valid position and the click is ignored.
            binding.searchSelector.setOnClickListener {
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                holder.channel?.let {
                    val watchableSearch = watchableSearches[holder.bindingAdapterPosition]
                    it.trySend(WatchableSearchItemEvent.Selected(watchableSearch))
                }
            }

            binding.toggle.setOnClickListener {
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Only a local copy is flipped: a watched search becomes "muted", any other
                // becomes "on_going". The list stays unchanged until watchableSearches is
                // reassigned.
                val watchableSearch = watchableSearches[holder.bindingAdapterPosition]
                    .let {
                        it.copy(
                            state = if (it.isBeingWatched) {
                                "muted"
                            } else {
                                "on_going"
                            }
                        )
                    }
                // The row is updated before the send so the tap shows at once.
                holder.toggle(watchableSearch.isBeingWatched)
                holder.channel?.let { sendChannel ->
                    val sendResult =
                        sendChannel.trySend(WatchableSearchItemEvent.Toggled(watchableSearch))
                    // Undo the visual toggle when the event could not be delivered
                    if (sendResult.isFailure) {
                        holder.toggle(!watchableSearch.isBeingWatched)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ListItemWatchableSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                WatchableSearchViewHolder(it, dateModel, channel)
            }
    }

    /**
     * The observer runs after each assignment and computes the diff on the calling thread;
     * assigning an empty list removes every row.
     */
    var watchableSearches: List<WatchableSearch> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
        DiffUtil.calculateDiff(WatchableSearchDiffer(oldValue, newValue)).dispatchUpdatesTo(this)
    }

    /**
     * Drag flags are 0, so rows can only be swiped, either left or right.
     */
    inner class SwipeToDelete :
        ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ) = false

        /**
         * Only the Removed event is sent; the list is not changed here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
            channel?.let {
                val watchableSearch = watchableSearches[viewHolder.bindingAdapterPosition]
                it.trySend(WatchableSearchItemEvent.Removed(watchableSearch))
            }
        }

        // Searches that are being watched cannot be swiped away
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Returning 0 disables swiping for this row.
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return 0
            val watchableSearch = watchableSearches[viewHolder.bindingAdapterPosition]
            return if (watchableSearch.isBeingWatched) {
                0
            } else {
                super.getSwipeDirs(recyclerView, viewHolder)
            }
        }
    }
}
