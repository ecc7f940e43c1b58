/*
 * Draws a one-dp divider line above RecyclerView items and reserves room for it. Items are skipped
 * when their view type, or the type of the child just before them, is in excludedViewTypes.
 * getItemOffsets reserves (yPadding + divider height) * 2 pixels at the top of each qualifying
 * row. onDrawOver then draws the line inside that gap after the children are drawn. Padding
 * arguments are in dp and are converted to pixels once, in the constructor.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;

import java.util.ArrayList;

/**
 * simple decoration that draws line, adds padding as necessary, and allows excluding view types.
 */
public final class HTDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Callers add view type ints here. A listed type suppresses the divider above that item and
     * also above the item that follows it.
     */
    public final ArrayList<Integer> excludedViewTypes = new ArrayList<>();
    public final Paint mPaint;
    public final int mDividerHeight;
    public final int xPadding;
    public final int yPadding;

    public HTDividerItemDecoration(Context context) {
        // Defaults to a 16 dp horizontal inset and no vertical padding.
        this(context, 16, 0);
    }

    public HTDividerItemDecoration(Context context, int padding, int startPadding) {
        int color = ContextCompat.getColor(context, R.color.material_divider);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // The int cast truncates. For example, 16 dp at density 2.625 is 42.0 px, and 1 dp at
        // density 1.5 becomes 1 px.
        xPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, metrics);
        yPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, startPadding, metrics);
        mDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(mDividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Children are visited in attached order and each is compared with the child before it.
        // The first child has no predecessor, so only its own type is checked.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            RecyclerView.ViewHolder previousHolder = null;

            if (i > 0) {
                View previousView = parent.getChildAt(i - 1);
                if (previousView != null) {
                    previousHolder = parent.getChildViewHolder(previousView);
                }
            }

            final boolean drawOk = previousHolder == null || !excludedViewTypes.contains(previousHolder.getItemViewType());
            // Holders with no adapter position, such as items being removed, get no line.
            if (drawOk && !excludedViewTypes.contains(holder.getItemViewType()) && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                c.save();
                int leftPadding = 0;
                // Moves the origin to the top of the reserved gap: child top minus divider height
                // minus twice yPadding. Drawing at y = yPadding then puts the line yPadding into
                // the gap. Example: top 200, divider 3, yPadding 8 gives origin 181 and the line
                // at 189.
                c.translate(leftPadding, (child.getTop() - mDividerHeight) - (yPadding * 2f));
                // The line is inset by xPadding from both edges of the parent's measured width.
                c.drawLine(xPadding, yPadding, parent.getMeasuredWidth() - xPadding, yPadding, mPaint);
                c.restore();
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, @androidx.annotation.NonNull View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder.getBindingAdapterPosition();
        RecyclerView.ViewHolder aboveThisHolder = null;
        int childIndex = parent.indexOfChild(view);
        // The predecessor is only looked up when this item is not adapter position 0 and not the
        // first attached child.
        if (position > 0 && childIndex > 0) {
            View aboveThisView = parent.getChildAt(childIndex - 1);
            if (aboveThisView != null) {
                aboveThisHolder = parent.getChildViewHolder(aboveThisView);
            }
        }

        if (aboveThisHolder != null && excludedViewTypes.contains(aboveThisHolder.getItemViewType())) {
            outRect.top = 0;
        } else if (excludedViewTypes.contains(holder.getItemViewType())) {
            outRect.top = 0;
        } else if (position != RecyclerView.NO_POSITION && position != 0) {
            // Example: yPadding 0 and a 3 px divider reserve 6 px. With yPadding 8 they reserve 22
            // px.
            outRect.top = (yPadding + mDividerHeight) * 2;
        } else {
            outRect.top = 0;
        }
    }
}
