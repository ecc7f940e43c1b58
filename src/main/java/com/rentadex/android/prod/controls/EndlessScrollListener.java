package com.rentadex.android.prod.controls;

import android.widget.AbsListView;

/**
 * Scroll listener for a paged list: when the user nears the end of the items loaded so far, it
 * asks for the next page through onLoadMore. currentPage is the last page asked for,
 * previousTotalItemCount the item count when it was asked for, and loading is true until that
 * page has arrived (the item count grows).
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    /** How many items before the end of the list the next page is asked for. */
    public int visibleThreshold = 5;
    public int currentPage;
    public int previousTotalItemCount;
    public boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The item count grew: the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks for page {@code page}; returns true when a page is being loaded. A listener that
     * overrides nothing loads no more pages.
     */
    public boolean onLoadMore(int page, int totalItemsCount) {
        return false;
    }
}
