/*
 * Wraps a PaddedAdapter and appends placeholder items so the last grid row is always full. The
 * column count is read from an integer resource on each call. getItem, getItemViewType, getView
 * and isEnabled all treat positions at or past the wrapped count as padding.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 *  An adapter which adds padding to a grid list to account for uneven columns. Padding items
 *  are reported as disabled.
 */
public class PaddedGridListAdapter extends BaseAdapter {
    /**
     * The sentinel is compared by identity to tell padding positions apart from real items.
     */
    private static final Object EMPTY_VIEW_ITEM = new Object();

    /**
     * Type 0 is reserved for padding, and each wrapped view type is shifted up by one (see
     * getItemViewType).
     */
    private static final int PADDING_VIEW_TYPE = 0;

    private PaddedAdapter mAdapter;
    private Context mContext;
    private int mColumnCountResId;

    public PaddedGridListAdapter(Context context, PaddedAdapter adapter, int columnCountResId) {
        mContext = context;
        mAdapter = adapter;

        mColumnCountResId = columnCountResId;
    }

    @Override
    public int getCount() {
        // Example: 7 items in 3 columns gives 7 % 3 = 1 item in the last row, so 2 padding items
        // and a count of 9.
        return mAdapter.getCount() + getNumberOfPaddingViews();
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item == EMPTY_VIEW_ITEM ? PADDING_VIEW_TYPE : mAdapter.getItemViewType(position) + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position < mAdapter.getCount()) {
            return mAdapter.getItem(position);
        }

        return EMPTY_VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding positions are rendered by the wrapped adapter's getPaddingView with the same
        // position index.
        return getItemViewType(position) == PADDING_VIEW_TYPE ?
                mAdapter.getPaddingView(position, convertView, parent) :
                mAdapter.getView(position, convertView, parent);
    }

    // Padding items are disabled, so not all items are enabled.
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != PADDING_VIEW_TYPE && mAdapter.isEnabled(position);
    }

    private int getNumberOfPaddingViews() {
        // A column count of zero means no padding, and it also avoids a modulo by zero.
        if (getColumnCount() != 0) {
            int itemsInLastRow = getLastRowItemCount();
            //noinspection ConstantConditions
            return itemsInLastRow == 0 ? 0 : getColumnCount() - itemsInLastRow;
        }

        return 0;
    }

    private int getLastRowItemCount() {
        return mAdapter.getCount() % getColumnCount();
    }

    private int getColumnCount() {
        // The column count is looked up again on every call, so a value that differs by
        // configuration is picked up without rebuilding the adapter.
        return mContext.getResources().getInteger(mColumnCountResId);
    }
}
