/*
 * Base ArrayAdapter for typed lists that adds public inflater and layout id fields; its
 * constructor hands the layout id to ArrayAdapter but leaves both fields at null and 0.
 */
package com.rentadex.android.prod.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class SupportListAdapter<T> extends ArrayAdapter<T> {

    public LayoutInflater layoutInflater;

    public int resourceId;


    public SupportListAdapter(Context context, int resourceId, List<T> items) {
        super(context, resourceId, items);
    }
}
