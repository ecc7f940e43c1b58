/*
 * Shows a drop-down list in a PopupWindow below an anchor view. setAdapter registers an observer,
 * so a data change calls show again and invalidation dismisses the popup. show calls
 * buildDropDown, which inflates the ListView on first use and measures its height, then either
 * resizes the open popup or sizes and opens a new one. dismiss discards the list view, so the next
 * show inflates a fresh one. The anchor must be set before show, because sizing and placement both
 * read it.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentadex.android.prod.R;

public class ActionBarListWindow {
  private static final String TAG = ActionBarListWindow.class.getSimpleName();

  /**
   * Same values as the framework's layout-param constants, so they can be passed to the popup as
   * layout modes.
   */
  public static final int MATCH_PARENT = -1;

  public static final int WRAP_CONTENT = -2;

  private Context mContext;

  private PopupWindow mPopup;

  private ListAdapter mAdapter;

  private View mAnchor;

  private ListView mListView;

  /**
   * WRAP_CONTENT measures the list, capped at the space available; MATCH_PARENT takes all
   * available height; any other value is used as a height in pixels.
   */
  private int mListHeight = WRAP_CONTENT;

  private int mListWidth = WRAP_CONTENT;

  private DataSetObserver mObserver;

  private final ListClickListener mListClickListener = new ListClickListener();

  OnItemClickListener mItemClickListener;

  private final Handler mHandler = new Handler();

  /**
   * Reused for every background-padding lookup to avoid allocating a new Rect on each show.
   */
  private final Rect mTempRect = new Rect();

  /**
   * Created in buildDropDown; postShow posts it, and it shows the list only while the anchor is
   * still attached to a window.
   */
  private Runnable mShowDropDownRunnable;

  public ActionBarListWindow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ActionBarListWindow(Context context, AttributeSet attrs, int defStyle) {
    super();

    mContext = context;

    mPopup = new PopupWindow(context, attrs, defStyle);
    // Focusable with INPUT_METHOD_NEEDED, so the list receives key events while the keyboard stays
    // usable.
    mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    mPopup.setFocusable(true);

    ShapeDrawable transBackground = new ShapeDrawable();
    transBackground
        .getPaint()
        .setColor(
            context.getResources().getColor(R.color.action_bar_list_background));
    setBackgroundDrawable(transBackground);
  }

  public ActionBarListWindow(Context context) {
    this(context, null);
  }

  public ListView getListView() {
    return mListView;
  }

  public void setListWidth(int width) {
    mListWidth = width;
  }

  public ListAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Unregisters the observer from the old adapter before swapping; if the list is already
   * inflated, the new adapter takes effect at once.
   */
  public void setAdapter(ListAdapter adapter) {
    if (mObserver == null) {
      mObserver = new PopupDataSetObserver();
    } else if (mAdapter != null) {
      mAdapter.unregisterDataSetObserver(mObserver);
    }
    mAdapter = adapter;
    if (mAdapter != null) {
      adapter.registerDataSetObserver(mObserver);
    }

    if (mListView != null) {
      mListView.setAdapter(mAdapter);
    }
  }

  public View getAnchorView() {
    return mAnchor;
  }

  public void setAnchorView(View anchor) {
    mAnchor = anchor;
  }

  public Drawable getBackground() {
    return mPopup.getBackground();
  }

  public void setBackgroundDrawable(Drawable d) {
    mPopup.setBackgroundDrawable(d);
  }

  public void setBackgroundResource(int resid) {
    mPopup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, resid));
  }

  public void setOnItemClickListener(OnItemClickListener clickListener) {
    mItemClickListener = clickListener;
  }

  class ListClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {

      if (mItemClickListener != null) {
        mItemClickListener.onListItemClick(ActionBarListWindow.this, view,
            position, id);
      }
    }
  }

  class PopupDataSetObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      show();
    }

    @Override
    public void onInvalidated() {
      dismiss();
    }
  }

  public void postShow() {
    mHandler.post(mShowDropDownRunnable);
  }

  public void show() {
    int height = buildDropDown();

    int heightSpec;
    int widthSpec;

    // An open popup is updated in place with pixel sizes; in WRAP_CONTENT mode the width follows
    // the anchor's current width.
    if (mPopup.isShowing()) {
      if (mListWidth == MATCH_PARENT) {
        widthSpec = MATCH_PARENT;
      } else if (mListWidth == WRAP_CONTENT) {
        widthSpec = getAnchorView().getWidth();
      } else {
        widthSpec = mListWidth;
      }

      if (mListHeight == MATCH_PARENT) {
        heightSpec = MATCH_PARENT;
      } else if (mListHeight == WRAP_CONTENT) {
        heightSpec = height;
      } else {
        heightSpec = mListHeight;
      }

      mPopup.setOutsideTouchable(true);
      mPopup.update(getAnchorView(), widthSpec, heightSpec);
    } else {
      // For a new popup, a spec of 0 tells the layout mode to use the explicit setWidth and
      // setHeight values; for example, a 300 px wide anchor in WRAP_CONTENT mode gives
      // setWidth(300).
      if (mListWidth == MATCH_PARENT) {
        widthSpec = MATCH_PARENT;
      } else if (mListWidth == WRAP_CONTENT) {
        widthSpec = 0;
        mPopup.setWidth(getAnchorView().getWidth());
      } else {
        widthSpec = 0;
        mPopup.setWidth(mListWidth);
      }

      if (mListHeight == MATCH_PARENT) {
        heightSpec = MATCH_PARENT;
      } else if (mListHeight == WRAP_CONTENT) {
        heightSpec = 0;
        mPopup.setHeight(height);
      } else {
        heightSpec = 0;
        mPopup.setHeight(mListHeight);
      }

      mPopup.setWindowLayoutMode(widthSpec, heightSpec);

      mPopup.setOutsideTouchable(true);
      // Drops the list below the anchor, shifted 8 px to the right.
      mPopup.showAsDropDown(getAnchorView(), 8, 0);

      // Clears any leftover selection so no row starts out highlighted.
      mListView.setSelection(ListView.INVALID_POSITION);
    }
  }

  public boolean isShowing() {
    return mPopup.isShowing();
  }

  public void dismiss() {
    mPopup.dismiss();
    // Clearing the content view and mListView makes buildDropDown inflate and attach a new list on
    // the next show.
    mPopup.setContentView(null);
    mListView = null;
  }

  public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    mPopup.setOnDismissListener(listener);
  }

  private int buildDropDown() {
    if (mListView == null) {
      final Context context = mContext;

      mShowDropDownRunnable = new Runnable() {
        @Override
        public void run() {
          // Don't show the dropdown if the view is for some reason no longer in
          // the UI.
          final View view = getAnchorView();
          if (view != null && view.getWindowToken() != null) {
            show();
          }
        }
      };

      mListView = (ListView) LayoutInflater.from(context).inflate(
          R.layout.ht_ab_listview, null);
      mListView.setCacheColorHint(0);
      mListView.setAdapter(mAdapter);
      mListView.setOnItemClickListener(mListClickListener);
      mListView.setFocusable(true);
      mListView.setFocusableInTouchMode(true);

      mPopup.setContentView(mListView);
    }

    int height = 0;

    // The largest height the popup can take next to the anchor, with no vertical offset.
    final int maxHeight = mPopup.getMaxAvailableHeight(getAnchorView(), 0);
    int padding = 0;
    final Drawable background = mPopup.getBackground();

    if (background != null) {
      background.getPadding(mTempRect);
      padding = mTempRect.top + mTempRect.bottom;
    }

    if (mListHeight == WRAP_CONTENT) {
      int spec = View.MeasureSpec.makeMeasureSpec(maxHeight,
          View.MeasureSpec.AT_MOST);
      mListView.measure(View.MeasureSpec.UNSPECIFIED, spec);
      // The background's top and bottom padding is added on top of the list height; for example, a
      // 900 px list with 600 px available and 16 px padding returns min(900, 600) + 16 = 616.
      height = Math.min(mListView.getMeasuredHeight(), maxHeight);
    } else if (mListHeight == MATCH_PARENT) {
      height = maxHeight;
    }

    // A fixed pixel height returns just the padding here, because show uses mListHeight directly
    // in that case.
    return height + padding;
  }

  public interface OnItemClickListener {
    void onListItemClick(ActionBarListWindow list, View v, int position,
        long id);
  }
}
