package com.rentadex.android.prod.controls;

import android.widget.ListAdapter;

/**
 * Adds no methods of its own; any ListAdapter method set applies.
 */
public interface PaddedAdapter extends ListAdapter {
}
