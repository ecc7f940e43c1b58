/*
 * Draws divider lines between RecyclerView items laid out by a LinearLayoutManager in either
 * orientation. A Builder collects sizes in dp and color resources, and the constructor converts
 * them to pixels and builds the paints once. getItemOffsets reserves a strip of dividerHeightAsDp
 * pixels after each item (position 0) or before it (position 1), and onDraw paints into that same
 * strip. The two methods must therefore agree on which items are skipped: excluded or not-included
 * view types and, for position 1, the adapter's first item unless skipFirstItem is set. Any other
 * layout manager makes both methods throw.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;

import java.util.ArrayList;
import java.util.List;

public final class DividerItemDecorator extends RecyclerView.ItemDecoration {  
  /**
   * The fields named in dp hold pixel values after the constructor converts them.
   */
  public final int startPaddingAsDp;
  public final int endPaddingAsDp;
  public final int dividerHeightAsDp;
  public final int marginAsDp;
  public final Paint dividerPaint;
  /**
   * The base alpha of each color, multiplied by every child's alpha in onDraw so the divider and
   * its padding fade with their item.
   */
  public final float dividerAlpha;
  public final Paint paddingPaint;
  public final float paddingAlpha;
  /**
   * The Builder setters refuse to fill one list while the other is non-empty; when both are empty,
   * every view type gets a divider.
   */
  public final List<Integer> excludedViewTypes;
  public final List<Integer> includedViewTypes;
  // 0 = after the item (bottom/right), 1 = before the item (top/left)
  public final int position;
  public final boolean skipFirstItem;
  /**
   * Set once to the adapter's first position, 0, and kept for the life of the
   * decorator.
   */
  public int firstItemPosition = -1;
  /**
   * Optional layer-list drawn under the divider and its padding; null when no backgroundResId was
   * given.
   */
  public LayerDrawable background;

  /**
   * Defaults: a 1 dp divider, 16 dp start and end padding, an 8 dp margin, the material divider
   * color, transparent padding and a divider after each item.
   */
  public static final class Builder {
    public final Context context;
    public int dividerHeight;
    /**
     * -1 means dividerHeight is used in dp; any other value names a dimension resource read in
     * pixels.
     */
    public int dividerHeightResId;
    public int margin;
    public int dividerColorRes;
    public int startPadding;
    public int endPadding;
    public final int paddingColorRes;
    public int position;
    public boolean skipFirstItem;
    /**
     * 0 means no background.
     */
    public int backgroundResId;
    public List<Integer> excludedViewTypes;
    public List<Integer> includedViewTypes;

    public Builder(Context context) {
      this.dividerHeight = 1;
      this.dividerHeightResId = -1;
      this.dividerColorRes = R.color.material_divider;
      this.endPadding = 16;
      this.excludedViewTypes = new ArrayList<>();
      this.includedViewTypes = new ArrayList<>();
      this.margin = 8;
      this.paddingColorRes = android.R.color.transparent;
      this.position = 0;
      this.startPadding = 16;
      this.context = context;
    }

    /**
     * Throws if included types are already set, because the two filters exclude each other.
     * Replacing the list with an empty one is allowed.
     */
    public final void setExcludedViewTypes(List<Integer> types) {
      if (!Utilities.isEmpty(includedViewTypes)) {
        throw new IllegalStateException("Cannot have both excluded and included types");
      }

      excludedViewTypes = types;
    }

    public final void setIncludedViewTypes(List<Integer> types) {
      if (!Utilities.isEmpty(excludedViewTypes)) {
        throw new IllegalStateException("Cannot have both excluded and included types");
      }

      includedViewTypes = types;
    }
  }

  public DividerItemDecorator(Builder builder) {
    // At density 2.0, the default 16 dp padding becomes 32 px and the 8 dp margin becomes 16 px;
    // the int cast drops fractions, so 1 dp at density 1.5 gives 1 px.
    DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
    startPaddingAsDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.startPadding, metrics);
    endPaddingAsDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.endPadding, metrics);
    if (builder.dividerHeightResId == -1) {
      dividerHeightAsDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.dividerHeight, metrics);
    } else {
      // A dimension resource already comes in pixels, so it is rounded rather than converted.
      dividerHeightAsDp = Math.round(builder.context.getResources().getDimension(builder.dividerHeightResId));
    }
    marginAsDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.margin, metrics);
    if (builder.backgroundResId != 0) {
      // The resource must be a layer-list, or the cast throws ClassCastException.
      background = (LayerDrawable)ResourcesCompat.getDrawable(builder.context.getResources(), builder.backgroundResId, null);
    }
    dividerPaint = new Paint();
    dividerPaint.setColor(ContextCompat.getColor(builder.context, builder.dividerColorRes));
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStyle(Paint.Style.FILL);
    dividerAlpha = dividerPaint.getAlpha();
    paddingPaint = new Paint();
    paddingPaint.setColor(ContextCompat.getColor(builder.context, builder.paddingColorRes));
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStyle(Paint.Style.FILL);
    paddingAlpha = paddingPaint.getAlpha();
    excludedViewTypes = builder.excludedViewTypes;
    includedViewTypes = builder.includedViewTypes;
    position = builder.position;
    skipFirstItem = builder.skipFirstItem;
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.LayoutManager mgr = parent.getLayoutManager();
    if (!(mgr instanceof LinearLayoutManager)) {
      throw new UnsupportedOperationException("Currently only supports LinearLayoutManagers");
    } else {
      int orientation = ((LinearLayoutManager) mgr).getOrientation();
      // The binding adapter position is negative, e.g. RecyclerView.NO_POSITION, for an item that
      // is being removed or is not bound.
      int itemPosition = parent.getChildViewHolder(view).getBindingAdapterPosition();
      if (itemPosition < 0) {
        // Item has no adapter position: clear the divider offset.
        switch (orientation) {
          case LinearLayoutManager.HORIZONTAL:
            if (position == 0) {
              outRect.right = 0;
              return;
            }

            if (position == 1) {
              outRect.left = 0;
              return;
            }
            // A horizontal list whose position is neither 0 nor 1 falls through to the later
            // checks.
            break;
          case LinearLayoutManager.VERTICAL:
            // Vertical lists clear only the top offset here, whatever position is set.
            outRect.top = 0;
            return;
        }
      }

      RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
      // No offset for items whose view type is excluded, or not in the included list.
      if ((!Utilities.isEmpty(includedViewTypes) || !Utilities.isEmpty(excludedViewTypes)) &&
          (Utilities.isEmpty(includedViewTypes) && excludedViewTypes.contains(holder.getItemViewType()) ||
           Utilities.isEmpty(excludedViewTypes) && !includedViewTypes.contains(holder.getItemViewType()))) {
        // E.g. with included [2], an item of view type 3 gets no offset; with excluded [2], an
        // item of view type 2 gets none.
        switch (orientation) {
          case LinearLayoutManager.HORIZONTAL:
            if (position == 0) {
              outRect.right = 0;
              return;
            }

            if (position == 1) {
              outRect.left = 0;
              return;
            }
            break;
          case LinearLayoutManager.VERTICAL:
            outRect.top = 0;
            return;
        }
      }

      if (firstItemPosition == -1) {
        // The adapter's first item is always at position 0
        firstItemPosition = 0;
      }

      switch (orientation) {

        case LinearLayoutManager.HORIZONTAL:
          if (position == 0) {
            // Every item gets the right margin that onDraw draws its divider in.
            outRect.right = dividerHeightAsDp;
          } else if (position == 1) {
            // With skipFirstItem false, the adapter's first item gets no leading gap, so the first
            // divider sits between items 0 and 1; with it true, item 0 also gets a gap before it.
            if (!skipFirstItem && firstItemPosition == itemPosition) {
              outRect.left = 0;
            } else {
              outRect.left = dividerHeightAsDp;
            }
          }
          break;
        case LinearLayoutManager.VERTICAL:
          if (position == 0) {
            // Every item gets the bottom margin that onDraw draws its divider in.
            outRect.bottom = dividerHeightAsDp;
          } else if (position == 1) {
            // Top - Add a top margin to the view only if it's not the first item and we're not to include the first.
            if (!skipFirstItem && firstItemPosition == itemPosition) {
              outRect.top = 0;
            } else {
              outRect.top = dividerHeightAsDp;
            }
          }
          break;
      }
    }
  }

  @Override
  public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.LayoutManager mgr = parent.getLayoutManager();
    if (!(mgr instanceof LinearLayoutManager)) {
      throw new UnsupportedOperationException("Currently only supports LinearLayoutManagers");
    } else {
      int orientation = ((LinearLayoutManager) mgr).getOrientation();
      int start;
      int endCount;
      if (position == 1) {
        // With skipFirstItem false, the adapter's first item gets no divider, matching
        // its zero offset.
        start = 0;  // Do not draw a value offset AND a divider for the first item.
        endCount = parent.getChildCount();
      } else {
        start = 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
          endCount = parent.getChildCount();
        } else {
          // For vertical lists with dividers after items, the last attached child is left out, so
          // no divider is drawn below it; horizontal lists include it.
          endCount = parent.getChildCount() - 1;
        }
      }

      for (int i = start; i < endCount; i++) {
        View child = parent.getChildAt(i);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        // This matches getItemOffsets, which gave this item no leading offset, so there is no
        // strip to draw into.
        if (position == 1 && !skipFirstItem && holder.getBindingAdapterPosition() == firstItemPosition) {
          continue;
        }
        // Draw only for items whose view type is not excluded and, if a list is given, is included.
        if ((Utilities.isEmpty(includedViewTypes) && Utilities.isEmpty(excludedViewTypes)) ||
            (!Utilities.isEmpty(includedViewTypes) || !excludedViewTypes.contains(holder.getItemViewType()))
            && (!Utilities.isEmpty(excludedViewTypes) || includedViewTypes.contains(holder.getItemViewType()))) {
          Rect startPadding = null;
          Rect topPadding = null;
          Rect endPadding = null;
          Rect bottomPadding = null;
          Rect divider;
          Rect bounds;
          switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
              int leftPosition;
              // Dividers placed before an item sit just left of the child, and dividers placed
              // after start at its right edge; the translation is added so the divider follows
              // item animations.
              if (position == 1) {
                leftPosition = child.getLeft() - dividerHeightAsDp + Math.round(child.getTranslationX());
              } else {
                leftPosition = child.getRight() + Math.round(child.getTranslationX());
              }

              int rightPosition = leftPosition + dividerHeightAsDp;
              // Vertically, the strip spans from the parent's top padding plus the margin down to
              // the measured height minus the margin and bottom padding, with padding-colored
              // pieces at both ends.
              int topPosition = marginAsDp + (int)child.getTranslationY() + parent.getPaddingTop();
              int dividerTop = topPosition + startPaddingAsDp;
              int dividerBottom = parent.getMeasuredHeight() - (endPaddingAsDp + marginAsDp) + (int)child.getTranslationY() - parent.getPaddingBottom();
              int outerTop = parent.getMeasuredHeight() - marginAsDp + (int)child.getTranslationY() - parent.getPaddingBottom();
              topPadding = new Rect(leftPosition, topPosition, rightPosition, dividerTop);
              bottomPadding = new Rect(leftPosition, dividerBottom, rightPosition, outerTop);
              divider = new Rect(leftPosition, dividerTop, rightPosition, dividerBottom);
              bounds = new Rect(divider.left, topPadding.top, divider.right, bottomPadding.bottom);
              break;
            case LinearLayoutManager.VERTICAL:
              int topPositionx;
              if (position == 1) {
                topPositionx = child.getTop() - dividerHeightAsDp + Math.round(child.getTranslationY());
              } else {
                topPositionx = child.getBottom() + Math.round(child.getTranslationY());
              }

              int bottomPositionx = topPositionx + dividerHeightAsDp;
              // E.g. with width 1080 px, no parent padding, a 16 px margin and 32 px padding, the
              // start padding covers 16–48, the divider 48–1032 and the end padding 1032–1064.
              int leftPositionx = marginAsDp + parent.getPaddingLeft();
              int dividerLeft = leftPositionx + startPaddingAsDp;
              int dividerRight = parent.getMeasuredWidth() - (endPaddingAsDp + marginAsDp) - parent.getPaddingRight();
              int rightPositionx = parent.getMeasuredWidth() - marginAsDp - parent.getPaddingRight();
              startPadding = new Rect(leftPositionx, topPositionx, dividerLeft, bottomPositionx);
              endPadding = new Rect(dividerRight, topPositionx, rightPositionx, bottomPositionx);
              divider = new Rect(dividerLeft, topPositionx, dividerRight, bottomPositionx);
              bounds = new Rect(startPadding.left, divider.top, endPadding.right, divider.bottom);
              break;
            default:
              return;
          }

          // setAlpha takes 0–255; e.g. a base alpha of 255 and a child at 0.5 gives 127 after the
          // int cast.
          dividerPaint.setAlpha((int) (dividerAlpha * child.getAlpha()));
          paddingPaint.setAlpha((int) (paddingAlpha * child.getAlpha()));
          // save and restore keep the clip to these bounds from affecting later drawing, and the
          // clip keeps the background drawable inside the strip.
          canvas.save();
          canvas.clipRect(bounds);
          if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
          }

          if (startPadding != null) {
            canvas.drawRect(startPadding, paddingPaint);
          }

          if (topPadding != null) {
            canvas.drawRect(topPadding, paddingPaint);
          }

          if (endPadding != null) {
            canvas.drawRect(endPadding, paddingPaint);
          }

          if (bottomPadding != null) {
            canvas.drawRect(bottomPadding, paddingPaint);
          }

          // The divider is drawn last, so it sits on top of the background and the padding strips.
          canvas.drawRect(divider, dividerPaint);
          canvas.restore();
        }
      }
    }
  }
}
