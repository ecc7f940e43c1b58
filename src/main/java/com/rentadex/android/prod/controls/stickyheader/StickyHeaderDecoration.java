/*
 * Reserves room above each section's first row in getItemOffsets and paints the adapter's header
 * views into that room in onDrawOver, keeping the topmost visible row's header pinned at the top
 * of the list. Both passes rely on startsSection, which compares the header ids of neighbouring
 * positions, and on getHeader, which creates, binds, measures and lays out one header view per
 * header id and caches it. The pinned header id persists between draws, so the listener fires only
 * when that id changes.
 */
package com.rentadex.android.prod.controls.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's section headers over the list: each section's header sits above its first
 * row, and the header of the section at the top stays pinned until the next one pushes it up.
 * The listener hears when the pinned header changes.
 */
public class StickyHeaderDecoration<T extends RecyclerView.ViewHolder> extends RecyclerView.ItemDecoration {

    /** Told when another section's header becomes the pinned one. */
    public interface OnStickyHeaderTransition {
        default void onHeaderChanged(View header) {
        }
    }

    private final StickyHeaderAdapter<T> mAdapter;
    private final OnStickyHeaderTransition mListener;
    /**
     * Keyed by header id and bound with the first position seen for that id; this class never
     * removes or rebinds entries, so a cached header keeps the content it was first bound with.
     */
    private final Map<Long, T> mHeaderCache = new HashMap<>();
    /**
     * Starts at NO_ID, so the first draw that sees a real header id counts as a change and
     * notifies the listener.
     */
    private long mPinnedHeaderId = RecyclerView.NO_ID;

    public StickyHeaderDecoration(StickyHeaderAdapter<T> adapter, OnStickyHeaderTransition listener) {
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A row that starts a section is pushed down by its header's height to leave room for the
        // header drawn in onDrawOver; rows without an adapter position or without a header view
        // get no offset.
        int top = 0;
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            View header = getHeader(parent, position);
            if (header != null) {
                top = header.getHeight();
            }
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header (the pinned one), even in mid-section;
            // any other child gets one only if it begins a section.
            if (position == RecyclerView.NO_POSITION || (i != 0 && !startsSection(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            if (i == 0) {
                // Only the top child decides the pinned header. The id is recorded even when the
                // adapter makes no header view, but the listener is then not called.
                long headerId = mAdapter.getHeaderId(position);
                if (headerId != mPinnedHeaderId) {
                    mPinnedHeaderId = headerId;
                    if (header != null && mListener != null) {
                        mListener.onHeaderChanged(header);
                    }
                }
            }
            if (header == null) {
                continue;
            }
            // Places the header just above its row, clamped at 0 so the pinned header stays at the
            // top: a child at y 30 with a 50 px header gives max(0, -20) = 0.
            int top = Math.max(0, (int) child.getY() - header.getHeight());
            // The next section's header pushes the pinned one up.
            if (i == 0 && i + 1 < count) {
                View next = parent.getChildAt(i + 1);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && startsSection(nextPosition)) {
                    // The next section's header is drawn at next.getY() minus its height, so the
                    // pinned one must end there; this assumes both headers are the same height.
                    // With a 50 px header and the next row at y 120, top becomes 20; at y 80 it
                    // becomes -20 and slides partly off.
                    top = Math.min(top, (int) next.getY() - 2 * header.getHeight());
                }
            }
            canvas.save();
            // The header was laid out at 0,0, so this translation alone places it.
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section; after that, any change of header id does. Rows with
        // the same id that are not adjacent form separate sections but share one cached header.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        T holder = mHeaderCache.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            if (holder == null) {
                // Nothing is cached in this case, so the adapter is asked again on every call.
                return null;
            }
            View header = holder.itemView;
            mAdapter.onBindHeaderViewHolder(holder, position);
            // The header is never attached to the list, so it must be measured and laid out by
            // hand before its height is read or it is drawn. Width is exactly the list's width
            // minus padding, and height is unbounded; MATCH_PARENT width and WRAP_CONTENT height
            // apply when the header has no layout params.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(headerId, holder);
        }
        return holder.itemView;
    }
}
