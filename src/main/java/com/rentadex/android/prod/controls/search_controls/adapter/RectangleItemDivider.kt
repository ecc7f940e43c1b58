package com.rentadex.android.prod.controls.search_controls.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.dp

/**
 * [RectangleItemDivider] is [RecyclerView.ItemDecoration] to add padding between rectangle cards.
 * Also allows you to add an exception for some view types
 * @param left - left padding for all rectangles in [Dimension.DP]
 * @param right - right padding for all rectangles in [Dimension.DP]
 * @param top - top padding for all rectangles in [Dimension.DP]
 * @param bottom - bottom padding for all rectangles in [Dimension.DP]
 */
class RectangleItemDivider(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) : RecyclerView.ItemDecoration() {

    /**
     * contains the list of view types to include in the divider item decoration
     */
    val includedViewTypes = arrayListOf<Int>()

    /**
     * indicates that the divider can be drawn above the first item or not
     */
    var shouldShowFirstItemTopPadding: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        // bindingAdapterPosition is NO_POSITION (-1) while an item is being removed or not yet
        // bound, so the "<= 0" checks below treat it like the first item.
        val adapterPosition = holder.bindingAdapterPosition
        // With no adapter the size is 0, so no position matches the last-item branch.
        val adapterSize = parent.adapter?.itemCount ?: 0
        val parentLayoutManager = parent.layoutManager
        val displayMetrics = view.resources.displayMetrics
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch and get the
        // halved spacing, not the full padding below.
        if (parentLayoutManager is LinearLayoutManager) { // divider in linear layout manager
            // An empty list applies the padding to every view type.
            if (includedViewTypes.isEmpty() || includedViewTypes.contains(holder.itemViewType)) { // set the padding only for the defined view type
                when (parentLayoutManager.orientation) {
                    // Slots are rotated: top pads the left edge, bottom the right, right the top
                    // and left the bottom.
                    RecyclerView.HORIZONTAL -> { // the padding values are rotated for horizontal lists
                        when {
                            // The first check wins, so a single-item list keeps its trailing half
                            // gap and never gets the last-item zero.
                            adapterPosition <= 0 -> outRect.set(
                                if (shouldShowFirstItemTopPadding) {
                                    top.dp(displayMetrics)
                                } else {
                                    0
                                },
                                right.dp(displayMetrics),
                                bottom.dp(displayMetrics) / 2,
                                left.dp(displayMetrics)
                            )
                            // The trailing edge of the last item gets no gap.
                            adapterPosition == adapterSize - 1 -> outRect.set(
                                top.dp(displayMetrics) / 2,
                                right.dp(displayMetrics),
                                0,
                                left.dp(displayMetrics)
                            )
                            else -> outRect.set(
                                top.dp(displayMetrics) / 2,
                                right.dp(displayMetrics),
                                bottom.dp(displayMetrics) / 2,
                                left.dp(displayMetrics)
                            )
                        }
                    }
                    RecyclerView.VERTICAL -> {
                        when {
                            // Neighbours each add half, so top = bottom = 16dp gives an 8 + 8 =
                            // 16dp gap between items.
                            adapterPosition <= 0 -> outRect.set(
                                left.dp(displayMetrics),
                                if (shouldShowFirstItemTopPadding) {
                                    top.dp(displayMetrics)
                                } else {
                                    0
                                },
                                right.dp(displayMetrics),
                                bottom.dp(displayMetrics) / 2
                            )
                            // The last item drops its bottom half so nothing is added after the
                            // list.
                            adapterPosition == adapterSize - 1 -> outRect.set(
                                left.dp(displayMetrics),
                                top.dp(displayMetrics) / 2,
                                right.dp(displayMetrics),
                                0
                            )
                            else -> outRect.set(
                                left.dp(displayMetrics),
                                top.dp(displayMetrics) / 2,
                                right.dp(displayMetrics),
                                bottom.dp(displayMetrics) / 2
                            )
                        }
                    }
                    else -> {
                        // do nothing for other orientations
                    }
                }
            } else { // reset the padding for other view types
                outRect.set(0, 0, 0, 0)
            }
        } else { // divider in other layout managers
            // Here the first item gets no padding at all, whatever its view type or
            // shouldShowFirstItemTopPadding.
            when {
                adapterPosition <= 0 -> {
                    // remove padding from the first item
                    outRect.set(0, 0, 0, 0)
                }
                includedViewTypes.isEmpty() || includedViewTypes.contains(holder.itemViewType) -> { // set the padding only for the defined view type
                    outRect.set(
                        left.dp(displayMetrics),
                        top.dp(displayMetrics),
                        right.dp(displayMetrics),
                        bottom.dp(displayMetrics)
                    )
                }
                else -> { // reset the padding for other view types
                    outRect.set(0, 0, 0, 0)
                }
            }
        }
    }
}
