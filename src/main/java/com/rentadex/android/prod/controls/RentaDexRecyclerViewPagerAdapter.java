/*
 * Wraps an adapter for a RecyclerViewPager and overrides setHasStableIds with an empty body, so
 * calling it on this wrapper has no effect whatever value is passed.
 */
package com.rentadex.android.prod.controls;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPagerAdapter;

public class RentaDexRecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewPagerAdapter<VH> {

	public RentaDexRecyclerViewPagerAdapter(RecyclerViewPager recyclerView, RecyclerView.Adapter<VH> wrapped) {
		super(recyclerView, wrapped);
	}

	// Intentionally a no-op
	@Override public void setHasStableIds(boolean idsAreStable) {

	}

}
