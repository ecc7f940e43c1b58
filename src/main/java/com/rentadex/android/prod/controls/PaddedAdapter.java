package com.rentadex.android.prod.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that also gives the views of the padding cells PaddedGridListAdapter inserts.
 */
public interface PaddedAdapter extends ListAdapter {
    View getPaddingView(int position, View convertView, ViewGroup parent);
}
